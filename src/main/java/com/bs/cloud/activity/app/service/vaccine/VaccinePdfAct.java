/*
 * Opens the bundled vannice.pdf asset in a PDFView with swiping enabled. After each page change,
 * the action bar title becomes the current page over the total, replacing the initial title. The
 * page count is logged once loading finishes.
 */
package com.bs.cloud.activity.app.service.vaccine;

import android.os.Bundle;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.log.AppLogger;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

public class VaccinePdfAct extends BaseActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.vaccine_act_pdf);
		findActionBarWithBack("附件");
		PDFView pdfView = (PDFView) findViewById(R.id.vl_pdf);
		pdfView.fromAsset("vannice.pdf")
				.defaultPage(1)
				.enableSwipe(true)
				.onPageChange(new OnPageChangeListener() {
					@Override
					public void onPageChanged(int page, int pageCount) {
						// The title tracks the current page; for example, page 3 of a 10-page file
						// shows "3/10".
						actionBar.setTitle(page + "/" + pageCount);
						AppLogger.i(page + "/" + pageCount);
					}
				})
				.onLoad(new OnLoadCompleteListener() {
					@Override
					public void loadComplete(int pages) {
						AppLogger.i(pages + "");
					}
				})
				.load();
	}

	@Override
	public void findView() {

	}
}
