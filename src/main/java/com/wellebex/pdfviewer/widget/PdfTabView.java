/*
 * A single tab in a tab strip, showing a title with an underline. Clicking the tab reports the
 * index it was built with to its listener. The owner then decides which tab is selected and calls
 * changeSelectState on each one, so a tab never changes its own look.
 */
package com.wellebex.pdfviewer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.pdfviewer.R;

public class PdfTabView extends RelativeLayout implements View.OnClickListener {

    private TextView titleText;

    private View lineView;

    private PdfTabViewSelectListener listener;

    private int index;

    public PdfTabView(Context context, String title, int index, PdfTabViewSelectListener listener) {
        super(context);

        this.listener = listener;
        this.index = index;

        initView(title);
    }

    private void initView(String title) {
        // Attaching the inflated layout to this view lets the findViewById calls below locate the
        // title and line children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pdf_tab, this, true);
        titleText = (TextView)findViewById(R.id.pdf_tab_title);
        lineView = findViewById(R.id.pdf_tab_line);

        titleText.setText(title);

        // The whole tab area is clickable, not just the title text.
        setOnClickListener(this);
    }

    /**
     * When selected, the text turns red and the underline shows. When not selected, the text turns
     * black and the underline is GONE, so it takes no space.
     */
    public void changeSelectState(boolean isselect) {
        if (isselect) {
            titleText.setTextColor(getResources().getColor(R.color.btn_red));
            lineView.setVisibility(VISIBLE);
        } else {
            titleText.setTextColor(getResources().getColor(R.color.black));
            lineView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so the constructor must receive a non-null
        // listener.
        listener.onTabSelect(index);
    }

    public interface PdfTabViewSelectListener {
        void onTabSelect(int index);
    }
}
