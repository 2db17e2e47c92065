/*
 * Stand-in for SherlockAdapter (xyz.zpayh.adapter, not served): an adapter of rows that bind
 * themselves (IMultiItem).
 */
package xyz.zpayh.adapter;

public class BaseMultiAdapter extends BaseAdapter<IMultiItem> {

    @Override
    public int getLayoutRes(int index) {
        return getItem(index).getLayoutRes();
    }

    @Override
    public void bind(BaseViewHolder holder, int layoutRes) {
    }

    @Override
    public void convert(BaseViewHolder holder, IMultiItem data, int index) {
        data.convert(holder);
    }
}
