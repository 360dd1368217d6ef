/*
 * Backs an animated expandable list whose groups are store names and whose children are the beat
 * routes listed for each store. Group rows show the name with an up or down arrow depending on
 * whether the group is expanded. Child rows show a route name, and their radio button state and
 * background come from BeatRouteMappingFragment.beatRoutesByStore, a static map shared with that
 * fragment, not from this adapter's own children. That map and children therefore need matching
 * keys and list lengths.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmerio.b2b.Model.FlaggedValue;
import com.evmerio.b2b.Util.AnimatedExpandableListView.AnimatedBaseAdapter;
import com.evmerio.s244_myfamilymart.R;

import app.fragments.BeatRouteMappingFragment;

import java.util.HashMap;
import java.util.List;

public class BeatRouteAdapter extends AnimatedBaseAdapter{
    private Context context;
    private List<String> groups;
    /**
     * Keyed by group name, so every entry in groups must be a key here, or getChild and
     * getRealChildrenCount get null and throw.
     */
    private HashMap<String, List<FlaggedValue>> children;
    public BeatRouteAdapter(Context context, List<String> groups, HashMap<String, List<FlaggedValue>> children)
    {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosisiton) {
        // Resolves the group's name first, then indexes that group's list; for example, group 1
        // "StoreB" and child 2 return the third route under "StoreB".
        return this.children.get(this.groups.get(groupPosition)).get(childPosisiton);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String group_title = (String) getGroup(groupPosition);

        if(convertView == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.custom_beatroute_group, null);
        }

        TextView storeName_tv = convertView.findViewById(R.id.txtname);
        ImageView icon = convertView.findViewById(R.id.imcheck);

        // The arrow reflects the expanded state passed in on each bind, so recycled group rows are
        // kept correct.
        if (isExpanded)
            icon.setImageResource(R.drawable.arrowup);
        else
            icon.setImageResource(R.drawable.arrow_down_b);

        storeName_tv.setText(group_title);
        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final FlaggedValue beatRoute = (FlaggedValue) getChild(groupPosition,childPosition);
        if(convertView == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.custom_beatroute_child, null);
            // This background only covers the first bind; the checked test below overwrites it on
            // every bind.
            convertView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.windowBackground));
        }

        TextView beatroute_tv = convertView.findViewById(R.id.txtbrname);
        RadioButton beatroute_rb = convertView.findViewById(R.id.rb);

        beatroute_tv.setText(beatRoute.getName());
        // Checked state is read from the fragment's static map at the same store key and index, so
        // a change made there appears when the list next redraws.
        beatroute_rb.setChecked(BeatRouteMappingFragment.beatRoutesByStore.get(groups.get(groupPosition)).get(childPosition).isChecked());
        // Not clickable or focusable, so a tap reaches the list's child-click handling instead of
        // toggling the button directly.
        beatroute_rb.setClickable(false);
        beatroute_rb.setFocusable(false);

        // Checked routes get the R.color.bg background and the rest get windowBackground. This is
        // set every time because recycled rows keep the previous colour.
        if(BeatRouteMappingFragment.beatRoutesByStore.get(groups.get(groupPosition)).get(childPosition).isChecked())
            convertView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.bg));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.windowBackground));

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return this.children.get(this.groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

}
