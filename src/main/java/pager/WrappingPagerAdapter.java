/*
 * Delegates each PagerAdapter call to one wrapped adapter. A ViewPager can hold the wrapper while
 * the wrapped adapter still creates, destroys, positions and names the pages. Only
 * notifyDataSetChanged does more than forward. Registering and removing observers both act on the
 * wrapped adapter, never on the wrapper.
 */
package pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

/**
 * PagerAdapter that hands every call on to the adapter it wraps, so it can stand wherever that
 * adapter stands; the wrapped adapter's pages, titles, positions and change notices pass through.
 */
public class WrappingPagerAdapter extends PagerAdapter {

    /**
     * The adapter every call is delegated to; it is set once at construction.
     */
    private final PagerAdapter wrapped;

    public WrappingPagerAdapter(PagerAdapter wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return wrapped.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        wrapped.startUpdate(container);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return wrapped.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        wrapped.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        wrapped.setPrimaryItem(container, position, object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        wrapped.finishUpdate(container);
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return wrapped.saveState();
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        wrapped.restoreState(state, loader);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return wrapped.getItemPosition(object);
    }

    /**
     * Both calls are needed. Observers added through registerDataSetObserver sit on the wrapped
     * adapter, so the first call reaches them. The super call reaches what is attached to this
     * wrapper itself, such as the ViewPager that holds it.
     */
    @Override
    public void notifyDataSetChanged() {
        wrapped.notifyDataSetChanged();
        super.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(@NonNull DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    /**
     * This must act on the same adapter that registerDataSetObserver used, or the observer would
     * stay attached.
     */
    @Override
    public void unregisterDataSetObserver(@NonNull DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return wrapped.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position) {
        return wrapped.getPageWidth(position);
    }
}
