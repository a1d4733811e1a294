/*
 * Shows the Q&A session id from SessionManager, formatted into the qa_for_session string, as the
 * tab's whole view. The inflated layout root is cast to TextView, so it must be one or the cast
 * throws ClassCastException.
 */
package com.ZalviRia.Fragment.QandAModule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ZalviRia.R;
import com.ZalviRia.Util.SessionManager;

/** The "Q&A" tab. The questions themselves are the full app's Q&A module, not in this program. */
public class QADetailModule_Fragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_qa_detail, container, false);
        view.setText(getString(R.string.qa_for_session, new SessionManager(getActivity()).getQaSessionId()));
        return view;
    }
}
