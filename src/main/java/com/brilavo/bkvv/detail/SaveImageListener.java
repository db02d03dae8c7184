/*
 * Volley success callback that writes the downloaded bitmap as a JPEG at quality 90 to the cache
 * file loadImage chose, then calls updateView in every case, which decodes that file for display;
 * a write failure sets loadFailed first, so the error panel shows instead.
 */
package com.brilavo.bkvv.detail;

import android.graphics.Bitmap;

import com.android.volley.Response;

import java.io.File;
import java.io.FileOutputStream;

final class SaveImageListener implements Response.Listener<Bitmap> {
	private final File outputFile;
	final ImageDetailFragment fragment;

	SaveImageListener(final ImageDetailFragment imageDetailFragment, final File file) {
		fragment = imageDetailFragment;
		outputFile = file;
	}

	@Override
	public final void onResponse(final Bitmap bmp) {
		try {
			final FileOutputStream fos = new FileOutputStream(outputFile);
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		} catch (final Exception e) {
			fragment.loadFailed = true;
		} finally {
			fragment.updateView();
		}
	}
}
