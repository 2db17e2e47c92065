/*
 * Builds a vertical RecyclerView in code and fills it page by page from VideoNewsManager, with the
 * adapter owning the rows. A flag lets only one request run at a time, and the page number the
 * server reports decides whether the adapter's rows are replaced or extended. A tap copies the
 * adapter's current rows into a new list and opens the player at the tapped row's index.
 */
package com.obraren.sceneadsdk.news_video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.sceneadsdk.net.DataCallback;
import com.obraren.sceneadsdk.news_video.adapter.VideoListAdapter;
import com.obraren.sceneadsdk.news_video.data.VideoItemBean;
import com.obraren.sceneadsdk.news_video.data.VideoNewsLists;
import com.obraren.sceneadsdk.news_video.manager.VideoNewsManager;
import com.obraren.sceneadsdk.news_video_play.VideoNewsPlayActivity;
import com.obraren.sceneadsdk.util.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The video list: its first page on opening, the next one when scrolled to the end; a tap plays
 * the list's videos from the one tapped.
 */
public class VideoNewsListFragment extends Fragment {
    private VideoListAdapter adapter;
    /**
     * The last page the server reported, 0 until the first answer arrives; the next scroll to the
     * end asks for this plus one.
     */
    private int pageNum;
    /**
     * True while a request is out. Both callbacks clear it, so a later scroll can retry after an
     * error.
     */
    private boolean loading;

    public static VideoNewsListFragment newInstance() {
        return new VideoNewsListFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new VideoListAdapter();
        adapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VideoItemBean item) {
                List<VideoItemBean> videos = adapter.getVideoItems();
                // indexOf gives -1 when the tapped item is no longer in the list; the player
                // clamps that to the first row.
                if (videos != null && getActivity() != null) {
                    VideoNewsPlayActivity.start(getActivity(), new ArrayList<>(videos), videos.indexOf(item));
                }
            }
        });
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that has reached the bottom loads more. Requiring dy > 0
                // keeps upward scrolls and layout passes with no movement from starting a load.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadPage(pageNum + 1);
                }
            }
        });
        loadPage(1);
        return list;
    }

    private void loadPage(final int page) {
        if (loading) {
            return;
        }
        loading = true;
        VideoNewsManager.getInstance(requireContext()).fetchVideoList(page, new DataCallback<VideoNewsLists>() {
            @Override
            public void onSuccess(VideoNewsLists data) {
                loading = false;
                // The answer can come after the fragment is detached, when requireContext would
                // throw and the adapter is no longer on screen.
                if (!isAdded()) {
                    return;
                }
                pageNum = data.getPageNum();
                if (pageNum == 1) {
                    adapter.replaceItems(data.getVideoList());
                } else {
                    adapter.appendItems(data.getVideoList());
                }
            }

            @Override
            public void onError(String message) {
                loading = false;
                if (isAdded()) {
                    ToastUtils.show(requireContext(), message);
                }
            }
        });
    }
}
