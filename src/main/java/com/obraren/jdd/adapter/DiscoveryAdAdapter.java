/*
 * Shows discovery-page ads as an image loaded from the ad's image address plus a title. The
 * default tab icon is passed for both drawable arguments of the loader. The image load is skipped
 * when the layout has no icon view.
 */
package com.obraren.jdd.adapter;

import com.obraren.jdd.R;
import com.obraren.jdd.entity.response.GetAdInfoResponse;
import com.obraren.jdd.utils.ImageLoader;

import xyz.zpayh.adapter.BaseAdapter;
import xyz.zpayh.adapter.BaseViewHolder;

/**
 * 功能描述:发现页广告
 */

public class DiscoveryAdAdapter extends BaseAdapter<GetAdInfoResponse.Data.Ads> {
    @Override
    public int getLayoutRes(int position) {
        return R.layout.item_discovery_ad;
    }

    @Override
    public void bind(BaseViewHolder holder, int position) {

    }

    @Override
    public void convert(BaseViewHolder holder, GetAdInfoResponse.Data.Ads data, int position) {
        if (holder.find(R.id.iv_discovery_ad_icon) != null) {
            ImageLoader.getInstance().loadWithSize(data.getImage(), holder.find(R.id.iv_discovery_ad_icon), R.mipmap.ic_tab_default, R.mipmap.ic_tab_default);
        }
        holder.setText(R.id.tv_discovery_ad_name, data.getTitle());

    }
}
