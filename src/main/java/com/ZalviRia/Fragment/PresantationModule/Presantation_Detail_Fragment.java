/*
 * Shows one line of text: the presentation id kept in SessionManager, formatted into the
 * polling_for_presentation string. The layout's root must be a TextView for the cast to hold.
 */
package com.ZalviRia.Fragment.PresantationModule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ZalviRia.R;
import com.ZalviRia.Util.SessionManager;

/** The "Polling" tab. The polls themselves are the full app's presentation module, not in this program. */
public class Presantation_Detail_Fragment extends Fragment {
    /**
     * The system needs a public no-argument constructor to recreate a fragment. The two-flag
     * constructor stores nothing in this class, so a recreated fragment shows the same text.
     */
    public Presantation_Detail_Fragment() {
    }

    /** The flags are read by the full app's presentation module. */
    public Presantation_Detail_Fragment(boolean isFromLiveStream, boolean isPolling) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_presantation_detail, container, false);
        view.setText(getString(R.string.polling_for_presentation, new SessionManager(getActivity()).getPresantationId()));
        return view;
    }
}
