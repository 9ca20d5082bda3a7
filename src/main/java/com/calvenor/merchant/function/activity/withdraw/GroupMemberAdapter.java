/*
 * Feeds a list widget with group members, each row showing a name and, on the first row of each
 * sort letter, a letter header. getView asks getSectionForPosition for the character code of the
 * row's first sort letter, then asks getPositionForSection for the first row whose upper-cased
 * letter matches that code. The header shows only when the two rows are the same, so rows sharing
 * a letter get one header only when the list already keeps them together.
 */
package com.calvenor.merchant.function.activity.withdraw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calvenor.merchant.R;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter implements SectionIndexer{
    private List<GroupMemberBean> members = null;
    private Context context;

    public GroupMemberAdapter(Context context, List<GroupMemberBean> members) {
        this.context = context;
        this.members = members;
    }

    /**
     * Replaces the list and notifies observers, so the visible rows are rebuilt from the new
     * members.
     */
    public void setMembers(List<GroupMemberBean> members){
        this.members = members;
        notifyDataSetChanged();
    }
    public int getCount() {
        return this.members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        GroupMemberBean member = members.get(position);
        // A recycled row keeps its ViewHolder in the view tag, so the layout is inflated and
        // findViewById runs only when a row view is first created.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_group_member_item,null);
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.catalogView = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 根据position获取分类的首字母的char ascii值
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(member.getSortLetters());
        } else {
            viewHolder.catalogView.setVisibility(View.GONE);
        }
        viewHolder.titleView.setText(this.members.get(position).getName());
        return view;
    }

    final static class ViewHolder {
        TextView catalogView;
        TextView titleView;
    }


    @Override
    public int getSectionForPosition(int position) {
        // The section is the char value of the first sort letter, e.g. "B" gives 66, which
        // getPositionForSection then matches.
        return  members.get(position).getSortLetters().charAt(0);
    }
    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the earliest matching row wins; -1 comes back when no
        // member's upper-cased first letter equals the section.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = members.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
    @Override
    public Object[] getSections() {
        return null;
    }

}
