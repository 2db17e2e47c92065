/*
 * Every getter reads straight through to the wrapped NativeADDataRef with nothing cached, so
 * values follow whatever the SDK object returns at the time of the call.
 */
package com.obraren.sceneadsdk.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adloader.AdListener;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;

/**
 * A GDT native ad. Exposure and clicks are reported to GDT and to the loader's listener.
 */
public class GdtAdData extends AdData<NativeADDataRef> {

    public GdtAdData(NativeADDataRef source, AdListener listener) {
        super(source, listener);
    }

    @Override
    public String getTitle() {
        return source.getTitle();
    }

    @Override
    public String getDescription() {
        return source.getDesc();
    }

    @Override
    public String getButtonText() {
        // isAPP picks the label: true gives the first string and false the second. The same flag
        // drives isAppDownload, so the label and the flag always agree.
        return source.isAPP() ? "立即下载" : "查看详情";
    }

    @Override
    public String getIconUrl() {
        return source.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        // A fresh list is built on each call and it is never null: it holds one URL, or is empty
        // when the SDK gives no image.
        List<String> urls = new ArrayList<>();
        if (source.getImgUrl() != null) {
            urls.add(source.getImgUrl());
        }
        return urls;
    }

    @Override
    public boolean isAppDownload() {
        return source.isAPP();
    }

    @Override
    public void registerView(ViewGroup container, final View clickView) {
        // The exposure and onAdShowed fire right here at registration, so calling registerView
        // twice for the same ad reports two exposures.
        source.onExposured(container);
        if (listener != null) {
            listener.onAdShowed();
        }
        // This replaces any click listener already set on clickView. A click passes the tapped
        // view to onClicked before the listener hears onAdClicked.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                source.onClicked(v);
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }
}
