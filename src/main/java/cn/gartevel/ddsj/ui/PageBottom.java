/*
 * Draws a vertical bottom tab bar made of a one-pixel grey line over a horizontal row of inflated
 * item views that share the width equally. Each item view carries its BottomItem as its tag and
 * its index as its content description. A click reads these back to restyle the view and to report
 * the index through OnCheckedChangeListener. checkedView remembers the selected view, so only the
 * old and the new selection are restyled. init must run before setPoint, delPoint or
 * setCheckedItem, because those rely on items and on the row being child 1.
 */
package cn.gartevel.ddsj.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gartevel.ddsj.R;

import java.util.ArrayList;

public class PageBottom extends LinearLayout implements View.OnClickListener {

    private ArrayList<BottomItem> items;
    private LayoutInflater inflater;
    private OnCheckedChangeListener listener;
    private View checkedView;
    public LinearLayout parent;


    public PageBottom(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    public PageBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    /**
     *
     * 初始化
     *
     * @param items
     *            元素的列表
     * @param listener
     *           底部栏状态改变监听
     * @param backgroundColor
     *            底部栏的背景颜色
     * @param position
     *            选中的位置
     */
    public void init(ArrayList<BottomItem> items, OnCheckedChangeListener listener, int backgroundColor, int position) {
        this.items = items;
        this.listener = listener;
        setOrientation(LinearLayout.VERTICAL);
        //创建底部栏上面的线条
        View line = new View(getContext());
        line.setBackgroundColor(0xffbebebe);

        // The line is added first, which makes the item row child 1. setPoint, delPoint and
        // setCheckedItem depend on that index.
        this.addView(line, LayoutParams.MATCH_PARENT, 1);//第3个参数设置线条高度,单位px

        parent = new LinearLayout(getContext());//父布局,包含所有子布局
        parent.setBackgroundColor(backgroundColor);
        parent.setOrientation(LinearLayout.HORIZONTAL);//设置父布局为水平布局
        this.addView(parent, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);//添加子布局

        //创建子布局条目
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // All items share these params with weight 1, so each gets an equal share of the width.
        // For example, four items each take a quarter.
        params.weight = 1.0f;

        for (int i = 0; i < items.size(); i++) {
            BottomItem item = items.get(i);
            View view = inflater.inflate(R.layout.item_bottom, null);
            view.setOnClickListener(this);
            view.setTag(item);
            // The index is stored as text and parsed back when reporting. For example, the third
            // item stores "2", and the listener receives 2.
            view.setContentDescription(String.valueOf(i));
            View img = view.findViewById(R.id.bottom_img);
            TextView tv = (TextView) view.findViewById(R.id.bottom_tv);
            tv.setText(item.text);
            if (i == position) {
                img.setBackgroundResource(item.checkImgResId);
                tv.setTextColor(item.checkTextColor);
                if (listener != null){
                    // The listener fires during init for the initial position, before that item
                    // view is added to the row. If position is out of range, no item is checked
                    // and no callback is made.
                    listener.onCheckedChange(Integer.parseInt(view.getContentDescription().toString()));
                }
                checkedView = view;
            } else {
                img.setBackgroundResource(item.uncheckImgResId);
                tv.setTextColor(item.uncheckTextColor);
            }
            parent.addView(view, params);
        }
    }

    /**
     *
     * 设置小红点
     *
     * @param index
     *            底部栏中元素的索引
     */
    public void setPoint(int index) {
        // Indexes outside the item list are ignored silently rather than throwing.
        if (index > -1 && index < items.size()) {
            LinearLayout parent = (LinearLayout) getChildAt(1);
            View point = parent.getChildAt(index).findViewById(
                    R.id.bottom_point);
            point.setVisibility(View.VISIBLE);
        }
    }

    /**
     *
     * 删除小红点
     *
     * @param index
     *            底部栏中元素的索引
     */
    public void delPoint(int index) {
        if (index > -1 && index < items.size()) {
            LinearLayout parent = (LinearLayout) getChildAt(1);
            View point = parent.getChildAt(index).findViewById(
                    R.id.bottom_point);
            point.setVisibility(View.GONE);
        }
    }

    /**
     *
     * 改变底部栏状态的回调接口
     *
     */
    public interface OnCheckedChangeListener {
        /**
         * 当底部栏有状态改变时调用
         *
         * @param index
         *            底部栏中元素的索引
         */
        public void onCheckedChange(int index);
    }

    @Override
    public void onClick(View view) {
        // A click on the already-checked view neither restyles it nor calls the listener again.
        if (view != checkedView) {
            if (checkedView != null) {
                BottomItem item = (BottomItem) checkedView.getTag();
                View img = checkedView.findViewById(R.id.bottom_img);
                TextView tv = (TextView) checkedView.findViewById(R.id.bottom_tv);
                img.setBackgroundResource(item.uncheckImgResId);
                tv.setTextColor(item.uncheckTextColor);
            }
            BottomItem item = (BottomItem) view.getTag();
            View img = view.findViewById(R.id.bottom_img);
            TextView tv = (TextView) view.findViewById(R.id.bottom_tv);
            img.setBackgroundResource(item.checkImgResId);
            tv.setTextColor(item.checkTextColor);
            // The new view becomes checked before the listener runs, so a listener that calls
            // setCheckedItem with the same index is ignored.
            checkedView = view;
            if (listener != null){
                listener.onCheckedChange(Integer.parseInt(view.getContentDescription().toString()));
            }
        }

    }

    /**
     *
     * 对应设置底部栏中的某一项为选中状态
     *
     * @param index
     *            底部栏中元素的索引
     */
    public void setCheckedItem(int index){
        if(index > -1 && index < items.size()){
            LinearLayout parent = (LinearLayout) PageBottom.this.getChildAt(1);
            // Selecting from code goes through onClick, so it restyles the items and notifies the
            // listener exactly as a tap would.
            onClick(parent.getChildAt(index));
        }
    }
}
