package com.example.lovec.vintners.ui.quotation_system.base;

/**
 * Base of the quote system's tabs: base_library's fragment base, with its progress dialog as the loading dialog.
 */
public abstract class BaseFragment extends com.example.base_library.BaseFragment {

    @Override
    protected void lazyLoad() {
    }

    public void showDialogLoading(String msg) {
        showDialog(msg);
    }

    public void dismissDialogLoading() {
        dismissDialog();
    }

    public void openActivity(Class<?> cls) {
        startActivity(new android.content.Intent(getActivity(), cls));
    }
}
