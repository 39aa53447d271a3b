/*
 * Holds the shop's static data as parallel arrays, one group per category. Each item table holds
 * rows whose first value is an item id and whose second is a price. Care and food rows also carry
 * a third count. The matching name and description arrays line up with those rows by index.
 * ShopScreen reads a category's arrays with one shared cursor index for id, price, name and
 * description, so row i of an item table must describe the same goods as entry i of its name and
 * description arrays.
 */
package unnamed;

// 商城物品注册表
// 此类集中了婴儿护理、食物、家具、玩具、药品几类商品数据，
// 数据结构为商品 id + 价格 的二维数组，配合对应的名称、描述数组。
public final class ShopCatalog {

	// {ID, 单价, 可用次数}
	public static final int[][] babyCareItems = {
		{2, 250, 10},   // 尿不湿
		{3, 150, 5},    // 洗澡液
		{4, 130, 7},    // 婴儿纸巾
		{7, 80,  1},    // 婴儿米醋
		{8, 250, 7},    // 止血棉花
	};

	/**
	 * Index-aligned with babyCareItems: entry 0, "尿不湿", pairs with row {2, 250, 10}, which is id
	 * 2, price 250 and count 10. ShopScreen sets the care list's itemCount from this array's
	 * length.
	 */
	public static final String[] babyCareNames = {"尿不湿", "洗澡液", "婴儿纸巾", "婴儿米醋", "止血棉花"};
	/**
	 * ShopScreen shows these longer texts in the info box once the cursor has rested on the row,
	 * indexed by the same cursor as the name.
	 */
	public static final String[] babyCareDescs = {
		"清洁值+50,可用10次", "清洁值+50,5次", "擦宝宝鼻涕,可用7次", "卡鱼刺使用,可用1次", "流鼻血使用,可用7次"
	};
	public static final String[] babyCareShortDescs = {
		"清洁值+50", "清洁值+50", "擦宝宝鼻涕", "卡鱼刺使用", "流鼻血使用"
	};

	// {ID, 单价, 可用次数}
	public static final int[][] foodItems = {
	    {101, 250, 10},   // 母乳剂
	    {102, 150, 7},    // 婴儿奶粉
	    {104, 130, 1},    // 庆祝蛋糕
	    {107, 300, 7},    // 鱼肝油
	    {108, 200, 7},    // 婴儿钙片
	    {109, 450, 7},    // 婴儿奶糊
	    {110, 180, 7},    // 婴儿蜂蜜
	    {111, 150, 7},    // 婴儿面包
	    {112, 170, 7},    // 磨牙饼
	    {113, 170, 1},    // 柿子
	    {114, 120, 1},    // 栗子
	    {115, 170, 1},    // 枣
	    {116, 170, 1},    // 李子
	    {117, 110, 1},    // 杏
	    {118, 450, 1},    // 韭菜
	    {119, 320, 7},    // 虾蟹肉
	    {120, 400, 7},    // 鱼肉泥
	};

	/**
	 * Has 17 entries matching the 17 rows of foodItems. For example, index 2, "庆祝蛋糕", is row {104,
	 * 130, 1}. Adding a row to one array without the other shifts every later name against its
	 * price.
	 */
	public static final String[] foodNames = {
	    "母乳剂", "婴儿奶粉", "庆祝蛋糕", "鱼肝油", "婴儿钙片",
	    "婴儿奶糊", "婴儿蜂蜜", "婴儿面包", "磨牙饼",
	    "柿子", "栗子", "枣", "李子", "杏", "韭菜", "虾蟹肉", "鱼肉泥"
	};

	/**
	 * Must also have 17 entries. The last, "健康值+2,可用7次", belongs to row {120, 400, 7}.
	 */
	public static final String[] foodDescs = {
	    "饥饿值+20,可用10次", "饥饿值+10,可用7次", "健康值+10,可用1次",
	    "健康值+5,可用7次", "健康值+5,可用7次", "饥饿值+30,可用7次",
	    "健康值+5,可用7次", "力量+5,可用7次", "力量+5,可用7次",
	    "好吃的食物,可能有害", "好吃的食物,可能有害", "好吃的食物,可能有害",
	    "好吃的食物,可能有害", "好吃的食物,可能有害", "好吃的食物,可能有害",
	    "好吃的食物,可能有害", "健康值+2,可用7次"
	};

	public static final String[] foodShortDescs = {
	    "饥饿值+20", "饥饿值+10", "健康值+10", "健康值+5", "健康值+5", "饥饿值+30",
	    "健康值+5", "力量+5", "力量+5", "好吃的食物,可能有害", "好吃的食物,可能有害",
	    "好吃的食物,可能有害", "好吃的食物,可能有害", "好吃的食物,可能有害",
	    "好吃的食物,可能有害", "好吃的食物,可能有害", "健康值+2"
	};

	// {ID, 价格}
	public static final int[][] furnitureItems = {
	    {201, 600},   // 普通床
	    {202, 10000}, // 粉色床
	    {203, 10000}, // 蓝色床
	    {204, 20000}, // 水晶床
	    {207, 400},   // 心形气球
	    {212, 300},   // 猫猫气球
	    {215, 300},   // 小熊靠枕
	};

	/**
	 * Furniture rows carry only id and price. ShopScreen adds a bought piece of furniture with
	 * addItemId rather than addItem.
	 */
	public static final String[] furnitureNames = {
	    "普通床", "粉色床", "蓝色床", "水晶床", "心形气球", "猫猫气球", "小熊靠枕"
	};
	public static final String[] furnitureDescs = {
	    "很普通的烂木床", "粉红色的摇篮床", "非常精致美观", "具有水晶梦幻般美丽",
	    "婴儿房装饰物", "婴儿房装饰物", "婴儿房装饰物"
	};

	// {ID, 价格}
	public static final int[][] toyItems = {
	    {301, 250},   // 手摇铃
	    {302, 250},   // 拨浪鼓
	    {305, 450},   // 玩具鹿
	    {307, 450}    // 圣诞熊
	};

	/**
	 * Aligned with toyItems. Ids 301 and 302, at indexes 0 and 1, are bought through addItem, and
	 * ids 305 and 307 through addItemId.
	 */
	public static final String[] toyNames = {"手摇铃", "拨浪鼓", "玩具鹿", "圣诞熊"};
	public static final String[] toyDescs = {
	    "艺术值+10,可用7次", "艺术值+10,可用7次", "婴儿房玩具,装饰用", "婴儿房玩具,装饰用"
	};
	public static final String[] toyShortDescs = {
	    "艺术值+10", "艺术值+10", "婴儿房玩具,装饰用", "婴儿房玩具,装饰用"
	};

	// {ID, 价格}
	public static final int[][] medicineItems = {
	    {401, 350},   // 脓疱治疗剂
	    {402, 250},   // 5%葡萄糖液
	    {403, 250},   // 湿疹治疗剂
	    {404, 350},   // 腹泻治疗剂
	    {405, 350},   // 皮炎治疗剂
	    {406, 250},   // 红斑治疗剂
	    {407, 250},   // 水痘治疗剂
	    {408, 250},   // 麻疹治疗剂
	    {409, 250},   // 呼噜治疗剂
	    {410, 250},   // 婴儿糖水
	    {411, 250},   // 感冒退烧药
	};

	/**
	 * Has 11 entries, aligned with the 11 rows of medicineItems, ids 401 through 411.
	 */
	public static final String[] medicineNames = {
	    "脓疱治疗剂", "5%葡萄糖液", "湿疹治疗剂", "腹泻治疗剂", "皮炎治疗剂",
	    "红斑治疗剂", "水痘治疗剂", "麻疹治疗剂", "呼噜治疗剂", "婴儿糖水", "感冒退烧药"
	};

	// 治疗任务名称 / 奖励描述
	public static final String[] treatmentNames = {
	    "治疗脓疱病", "治疗脱水热", "治疗湿疹", "治疗腹泻", "治疗皮炎",
	    "治疗红斑病", "治疗水痘", "治疗麻疹", "治疗呼噜", "治疗打嗝", "治疗感冒"
	};
	/**
	 * Holds two texts and is not indexed by item id.
	 */
	public static final String[] rewardTexts = {"恢复1000金", "治疗100金"};

	/**
	 * Each entry packs a name and a price after a comma, for example "春的回旋,350". The first ten
	 * cost 350 and the last ten cost 1200.
	 */
	public static final String[] songNames = {
	    "春的回旋,350", "粉色记忆,350", "金色计划,350", "玫瑰屋,350", "群星点缀,350",
	    "少女情怀,350", "素雅,350", "真爱,350", "仲夏之夜,350", "浪漫之爱,350",
	    "粉红恋曲,1200", "两心相依,1200", "梦的约定,1200", "心心相应,1200", "星之迷梦,1200",
	    "一心一意,1200", "梦想蓝,1200", "秋感,1200", "下雪堡垒,1200", "心连心,1200"
	};

	// 每行首项为物品 id，其后为房间中的 x, y, 宽, 高
	public static int[][] roomLayout = {
	    {201, 62,  92, 114, 74},  // 普通床
	    {202, 49,  82, 114, 81},  // 粉色床
	    {203, 62,  33, 114, 130}, // 蓝色床
	    {204, 62,  93, 114, 79},  // 水晶床
	    {305, 8,   47, 39,  56},  // 玩具鹿
	    {508, 117, 206, 45,  30},
	    {207, 141,  63, 32,  59},  // 心形气球
	    {509, 199, 216, 46,  30},
	    {215, 12,  172, 39,  36},  // 小熊靠枕
	    {307, 167, 231, 51,  47},  // 圣诞熊
	    {212, 67,  57,  24,  75},  // 猫猫气球
	};
}
