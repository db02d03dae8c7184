package com.brilavo.bkvv.detail;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.brilavo.bkvv.saved.SavedFragment;
import com.brilavo.bkvv2015.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Copies the current image's cached file into the download folder that the Saved tab lists, named
 * after the post and the image's position. An image not cached yet is not saved.
 */
final class SaveClickListener implements View.OnClickListener {

	final DetailActivity activity;

	SaveClickListener(final DetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onClick(final View v) {
		try {
			final File source = activity.currentImageFile();
			String message = "The image has not loaded yet";
			// The cached file exists only once the shown image has loaded; otherwise only the
			// not-loaded toast appears.
			if (source.exists()) {
				final File folder = new File(Environment.getExternalStorageDirectory() + "/"
						+ activity.getResources().getString(R.string.folder_download));
				// Does nothing when the folder already exists.
				folder.mkdirs();
				// The post "Ha Na" at index 0 saves as "Ha Na_0.jpg"; saving the same image again
				// overwrites that file.
				final File target = new File(folder, activity.name + "_" + activity.currentIndex + ".jpg");
				final FileInputStream in = new FileInputStream(source);
				final FileOutputStream out = new FileOutputStream(target);
				final byte[] buffer = new byte[8192];
				// Copies 8 KB at a time; read returns -1 at end of file, which ends the loop.
				for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
					out.write(buffer, 0, read);
				}
				in.close();
				out.close();
				// The Saved tab reloads its list the next time it is shown.
				SavedFragment.forceRefresh = true;
				message = "Saved to " + target.getAbsolutePath();
			}
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		} catch (final Exception e) {
			Log.e("imvSave", e.toString());
		}
	}
}
