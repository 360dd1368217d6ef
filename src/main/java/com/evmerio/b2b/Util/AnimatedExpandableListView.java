package com.evmerio.b2b.Util;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

import java.util.ArrayList;

/**
 * Expandable list whose groups open and close with an animation: the child rows of a group that
 * opens unfold from their top edge, and the visible child rows of a group that closes fold up
 * before the group is collapsed. Its adapter is an AnimatedBaseAdapter, which hands out the real
 * child rows through getRealChildView and getRealChildrenCount.
 */
public class AnimatedExpandableListView extends android.widget.ExpandableListView {

    private static final int ANIMATION_DURATION = 300;

    private AnimatedBaseAdapter animatedAdapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        animatedAdapter = adapter instanceof AnimatedBaseAdapter ? (AnimatedBaseAdapter) adapter : null;
    }

    /**
     * Expands the group; its child rows bound during the next ANIMATION_DURATION ms unfold.
     * Returns false when the group was already expanded.
     */
    public boolean expandGroupWithAnimation(int groupPosition) {
        if (animatedAdapter != null) {
            animatedAdapter.startExpandAnimation(groupPosition);
        }
        return expandGroup(groupPosition);
    }

    /**
     * Folds up the group's visible child rows, then collapses the group. Returns false when the
     * group was not expanded.
     */
    public boolean collapseGroupWithAnimation(final int groupPosition) {
        if (!isGroupExpanded(groupPosition)) {
            return false;
        }
        int groupFlatPosition = getFlatListPosition(getPackedPositionForGroup(groupPosition));
        int childCount = animatedAdapter != null ? animatedAdapter.getChildrenCount(groupPosition) : 0;
        ArrayList<View> visibleChildren = new ArrayList<>();
        for (int flat = groupFlatPosition + 1; flat <= groupFlatPosition + childCount; flat++) {
            View child = getChildAt(flat - getFirstVisiblePosition());
            if (child != null) {
                visibleChildren.add(child);
            }
        }
        if (visibleChildren.isEmpty()) {
            return collapseGroup(groupPosition);
        }
        for (int i = 0; i < visibleChildren.size(); i++) {
            Animation fold = new ScaleAnimation(1f, 1f, 1f, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            fold.setDuration(ANIMATION_DURATION);
            if (i == visibleChildren.size() - 1) {
                fold.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        collapseGroup(groupPosition);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            visibleChildren.get(i).startAnimation(fold);
        }
        return true;
    }

    /**
     * Adapter of an AnimatedExpandableListView. Subclasses give the child rows and their count
     * through getRealChildView and getRealChildrenCount; this class adds the unfold animation to
     * the rows of a group that is being expanded.
     */
    public static abstract class AnimatedBaseAdapter extends BaseExpandableListAdapter {

        /**
         * Group position -> uptime (ms) until which its newly bound child rows unfold.
         */
        private final SparseArray<Long> expandingUntil = new SparseArray<>();

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        void startExpandAnimation(int groupPosition) {
            expandingUntil.put(groupPosition, SystemClock.uptimeMillis() + ANIMATION_DURATION);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            View child = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            Long until = expandingUntil.get(groupPosition);
            if (until != null) {
                if (SystemClock.uptimeMillis() <= until) {
                    Animation unfold = new ScaleAnimation(1f, 1f, 0f, 1f,
                            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                    unfold.setDuration(ANIMATION_DURATION);
                    child.startAnimation(unfold);
                } else {
                    expandingUntil.remove(groupPosition);
                }
            }
            return child;
        }
    }
}
