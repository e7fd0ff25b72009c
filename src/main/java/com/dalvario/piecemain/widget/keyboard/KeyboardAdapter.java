/*
 * Grid adapter that turns the keyboard's key strings into cells. Each cell has a text view and an
 * icon container. The keys "delete", "+" and "-" show an icon, the words "clear", "next" and
 * "confirm" show Chinese labels at 17sp, and any other string is shown as-is at 22sp. Cells are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.dalvario.piecemain.widget.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.piecemain.R;

import java.util.ArrayList;

public class KeyboardAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is kept by reference, so the adapter shows whatever the caller's list holds when
     * cells are drawn; each position maps directly to a list index.
     */
    private ArrayList<String> values;

    public KeyboardAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.values = list;
    }

    public int getCount() {
        return values.size();
    }

    public Object getItem(int position) {
        return values.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Children are inflated and looked up only for a new cell; a recycled cell reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.piece_grid_item_virtual_keyboard, null);
            holder = new ViewHolder();
            holder.text = convertView.findViewById(R.id.btn_keys);
            holder.layout = convertView.findViewById(R.id.rl_img);
            holder.icon = convertView.findViewById(R.id.ivImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //判断是否是删除
        if (values.get(position).equals("delete")) {
            // Every branch sets the visibility of both the text and the icon container, because a
            // recycled cell may last have shown the other kind of key.
            holder.text.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.piece_keyboard_delete);
        } else if ("+".equals(values.get(position))) {
            holder.text.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.piece_keyboard_jia);
        } else if ("-".equals(values.get(position))) {
            holder.text.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.piece_keyboard_jian);
        } else {
            holder.text.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.GONE);
            // Only the confirm key has its own background.
            holder.text.setBackgroundResource(0);
            if (values.get(position).equals("clear")) {//清空
                holder.text.setText("清空");
                holder.text.setTextSize(17);
            } else if (values.get(position).equals("next")) {//下一个
                holder.text.setText("下一个");
                holder.text.setTextSize(17);
            } else if (values.get(position).equals("confirm")) {//确认
                holder.text.setText("确定");
                holder.text.setTextSize(17);
                holder.text.setBackgroundResource(R.drawable.piece_selector_confirm_item);
            } else {
                // The size is set on every bind, because a recycled cell may still carry the 17sp
                // of a word key.
                holder.text.setTextSize(22);
                holder.text.setText(values.get(position));
            }

        }
        return convertView;
    }

    public final class ViewHolder {
        public TextView text;
        public RelativeLayout layout;// 回删、加、减
        public ImageView icon;// 回删、加、减
    }
}
