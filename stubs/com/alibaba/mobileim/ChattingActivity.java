// Stand-in for the OpenIM SDK's chat screen: no message channel exists here, so it only names the chat partner;
// tapping the name is a tap on the partner's head, handed to the kit's head-click listener.
package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.contact.IYWContactHeadClickListener;

public class ChattingActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChattingFragment()).commit();
        }
    }

    public static class ChattingFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final Intent intent = getActivity().getIntent();
            TextView partner = new TextView(getActivity());
            partner.setText(intent.getStringExtra("userId"));
            partner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IYWContactHeadClickListener listener = YWAPI.getIMKitInstance(intent.getStringExtra("kitUserId"),
                            intent.getStringExtra("kitAppKey")).getContactService().getContactHeadClickListener();
                    if (listener != null) {
                        listener.onUserHeadClick(ChattingFragment.this, null, intent.getStringExtra("userId"),
                                intent.getStringExtra("appKey"), false);
                    }
                }
            });
            return partner;
        }
    }
}
