/*
 * Shows a growing list of comment texts. Each broadcast with ACTION_COMMENT carries a JSON string
 * in its "data" extra; the receiver takes that JSON's "comment" field and appends it through the
 * adapter, which also writes it into the comments list. The receiver is registered only while the
 * fragment is resumed, so comments broadcast while it is paused are not shown.
 */
package com.ZalviRia.Fragment.LiveStreamingModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ZalviRia.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The "Live Stream" tab: the comments on this agenda, as the socket brings them. */
public class LiveStreamListingFragment extends Fragment {
    public static final String ACTION_COMMENT = "com.ZalviRia.socketCommentLiveStreaming";

    public final ArrayList<String> comments = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    public BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // ArrayAdapter.add appends to the comments list it wraps and refreshes the
                // ListView, so two broadcasts give two rows in arrival order. A payload that is
                // not JSON, or that has no "comment" key, throws JSONException; the exception is
                // printed and the comment is dropped.
                adapter.add(new JSONObject(intent.getStringExtra("data")).getString("comment"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_stream_listing, container, false);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, comments);
        ((ListView) view.findViewById(R.id.list_comments)).setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. GlobalData sends with this
        // app's package set, so its comments still arrive.
        ContextCompat.registerReceiver(getActivity(), commentReceiver, new IntentFilter(ACTION_COMMENT), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This must pair with the registration in onResume, because unregistering a receiver that
        // is not registered throws.
        getActivity().unregisterReceiver(commentReceiver);
    }
}
