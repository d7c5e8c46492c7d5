/*
 * Grid adapter for permissions: each item becomes a vertical cell with an icon above its name.
 * Icons are given as "R.type.name" strings and are resolved through ResourceHelper when a cell is
 * built.
 */
package com.lt.sdk.base.dpp.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lt.sdk.base.common.utils.ResourceHelper;

import java.util.List;

/**
 * 权限列表：每格显示权限图标与名称
 */
public class PermissionGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<PermissionItemData> items;

    public PermissionGridAdapter(Context context, List<PermissionItemData> items) {
        this.context = context;
        // The list is kept as given, not copied.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids stay stable only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is built on every call and convertView is not used, so the icon is always
        // child 0 and the name is always child 1.
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        PermissionItemData item = items.get(position);
        ImageView icon = new ImageView(context);
        icon.setImageResource(ResourceHelper.getIdentifier(context, item.iconName));
        cell.addView(icon);
        TextView name = new TextView(context);
        name.setText(item.name);
        cell.addView(name);
        return cell;
    }

    public static class PermissionItemData {
        private final String iconName;
        private final String name;

        public PermissionItemData(String iconName, String name) {
            this.iconName = iconName;
            this.name = name;
        }
    }
}
