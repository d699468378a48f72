package hd.muap.ui.bill;

/**
 * 对话框样式（"-D"、"SD"）的单据卡片，样式由清单中的对话框主题决定
 */
public class CardActivityDialog extends CardActivity {

}
