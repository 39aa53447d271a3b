/*
 * Collects the baby's name and birth date on a form prefilled with today's date. On OK it either
 * shows an error alert with this form as the next screen, or writes the name, month and day into
 * the owner's baby and switches back to the owner canvas. The constructor builds the fields and
 * registers the form as its own command listener. commandAction checks, in order, for an empty
 * name, then any empty date part, then the month range, and finally the day against daysInMonth.
 */
package unnamed;

import com.zciti.mother.MotherMidlet;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

// 输入界面，输入名字和生日
public final class BabyInfoForm extends Form implements CommandListener {
    private MotherCanvas owner;
    private Command okCommand = new Command("确定", Command.OK, 1); // 确定命令
    private TextField nameField = new TextField("请输入宝宝的名字：", "", 4, TextField.ANY);         // 宝宝名字输入框
    private StringItem birthLabel = new StringItem("出生日期:", null);                   // 生日标签
    private TextField yearField = new TextField("年 ", "", 4, TextField.NUMERIC);                         // 年份输入
    private TextField monthField = new TextField("月 ", "", 2, TextField.NUMERIC);                        // 月份输入
    private TextField dayField = new TextField("日 ", "", 2, TextField.NUMERIC);                          // 日期输入

    public BabyInfoForm(MotherCanvas game, String title) {
        super(title);
        owner = game;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Calendar.MONTH counts from zero, so 1 is added; a month value of 2 shows as 3.
        yearField.setString(String.valueOf(calendar.get(Calendar.YEAR)));
        monthField.setString(String.valueOf(calendar.get(Calendar.MONTH) + 1));
        dayField.setString(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        append(nameField);
        append(birthLabel);
        append(yearField);
        append(monthField);
        append(dayField);
        addCommand(okCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            // Every field is trimmed, so input of only spaces counts as empty below.
            String name = nameField.getString().trim();
            String year = yearField.getString().trim();
            String month = monthField.getString().trim();
            String day = dayField.getString().trim();
            // 输入校验
            if (name.equals("")) {
                Alert alert = new Alert("提示", "请输入宝宝的名字", null, AlertType.ERROR);
                MotherMidlet.instance.showAlert(alert, this);
                return;
            } else if (year.equals("") || month.equals("") || day.equals("")) {
                Alert alert = new Alert("提示", "请完整输入宝宝出生日期", null, AlertType.ERROR);
                MotherMidlet.instance.showAlert(alert, this);
                return;
            }
            int iMonth = Integer.parseInt(month);
            int iDay = Integer.parseInt(day);
            // The year is parsed only to choose February's length and is not stored on the baby.
            // Example: day 29 of month 2 passes for a year divisible by 400 but fails for one
            // divisible by 100 and not by 400.
            if (iMonth < 1 || iMonth > 12 || iDay < 1 || iDay > daysInMonth(Integer.parseInt(year), iMonth)) {
                Alert alert = new Alert("提示", "您输入的出生年月日有误，请重新输入", null, AlertType.ERROR);
                MotherMidlet.instance.showAlert(alert, this);
                return;
            }
            owner.baby.name = name;
            owner.baby.birthMonth = Integer.parseInt(month);
            owner.baby.birthDay = Integer.parseInt(day);
            // Control returns to the canvas only after all three checks pass; each failed check
            // leaves the entered values in place.
            MotherMidlet.instance.showScreen(owner);
        }
    }

    /**
     * Returns 31 for months 1, 3, 5, 7, 8, 10 and 12, and 29 or 28 for February by the leap-year
     * rule. Every other month value gets 30.
     */
    private static int daysInMonth(int year, int month) {
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            return 31;
        }
        if (month == 2) {
            return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0) ? 29 : 28;
        }
        return 30;
    }
}
