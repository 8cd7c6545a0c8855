package com.jalbebex.fakeloc.base;

import android.os.Bundle;

import com.jalbebex.fakeloc.views.HeaderView;

/**
 * A screen with a header: a back control, the title and a right-hand text. setLayout() and
 * initView() run first; the header is built after them from headId and title.
 */
public abstract class BaseBackActivity extends BaseActivity {

    protected int headId;
    protected HeaderView headerView;

    public abstract void setLayout();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        initView();
        // headId and title must be set by setLayout() or initView(), because the header is looked
        // up only here.
        headerView = new HeaderView(this, findViewById(headId), title);
    }
}
