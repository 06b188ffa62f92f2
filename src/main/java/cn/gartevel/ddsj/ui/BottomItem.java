/*
 * Holds one bottom-bar entry: its label, the image resource ids for the unchecked and checked
 * states, and the text colour for each state. PageBottom reads these fields whenever it restyles
 * an entry's view.
 */
package cn.gartevel.ddsj.ui;

import android.graphics.Color;

public class BottomItem {

    /**
     * 按钮上的文字
     */
    public String text;

    /**
     * 未选中时图片的资源Id
     */
    public int uncheckImgResId;

    /**
     * 选中时图片的资源Id
     */
    public int checkImgResId;



    /**
     * 未选中时文字的颜色
     */
    public int uncheckTextColor = 0xff666666;

    /**
     * 选中时文字的颜色
     */
    public int checkTextColor = Color.parseColor("#ef5854");


    /**
     *
     * 构造函数
     *
     * @param uncheckImgResId
     *            未选中时图片的资源Id
     * @param checkImgResId
     *            选中时图片的资源Id
     *
     * @param text
     *            按钮上的文字
     */
    public BottomItem(int uncheckImgResId, int checkImgResId, String text) {
        this.uncheckImgResId = uncheckImgResId;
        this.checkImgResId = checkImgResId;
        this.text = text;
    }

    /**
     *
     * 设置文字的颜色
     *
     * @param unCheck
     *            未选中时文字的颜色
     * @param check
     *            选中时文字的颜色
     */
    public void setTextColor(int unCheck, int check) {
        // Both colours are replaced together. PageBottom reads them only during init or a click,
        // so a view that is already styled keeps its old colour until one of those runs.
        this.uncheckTextColor = unCheck;
        this.checkTextColor = check;
    }

}
