/*
 * Loads the file paths for a SavedFragment on a background thread and then shows on the UI thread
 * either the list or an error message. It reads and writes the fragment's fields directly,
 * including loadedPaths, items, loadFailed, folderExists and hasLoaded. onPreExecute shows the
 * progress view, doInBackground calls the fragment's loadFilePaths, and onPostExecute hides the
 * progress view and picks one of three outcomes: files found, no files, or failure.
 */
package com.brilavo.bkvv.saved;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

final class LoadPathsTask extends AsyncTask<Void, Void, Void>
{
    final SavedFragment fragment;

    LoadPathsTask(final SavedFragment fragment) {
        this.fragment = fragment;
    }

    private Void loadPaths() {
        try {
            // The old list is emptied before the field is pointed at the newly returned list.
            if (this.fragment.loadedPaths != null) {
                this.fragment.loadedPaths.clear();
            }

            // loadFilePaths returns null when the folder is missing, and sets loadFailed itself
            // when it catches an exception.
            this.fragment.loadedPaths = this.fragment.loadFilePaths();
        }
        catch (Exception ex) {
            this.fragment.loadFailed = true;
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return this.loadPaths();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        try {
            // hostContext is set only in the fragment's onCreate; without it, none of the UI below
            // is touched.
            if (this.fragment.hostContext != null) {
                this.fragment.hasLoaded = true;
                this.fragment.progressLayout.setVisibility(View.GONE);

                if (!this.fragment.loadFailed) {
                    // A null list, such as the one returned for a missing folder without an
                    // exception, is handled like an empty list and shows the no-data message.
                    if (this.fragment.loadedPaths != null && this.fragment.loadedPaths.size() > 0) {

                        // items is the list the adapter was built with, so appending here and
                        // notifying the adapter makes the new paths show up.
                        this.fragment.items.addAll(this.fragment.loadedPaths);

                        this.fragment.pathAdapter.notifyDataSetChanged();

                        this.fragment.errorLayout.setVisibility(View.GONE);

                        // The background turns black for fewer than two items or an odd count: 1
                        // or 3 items turn it black, while 2 or 4 leave it unchanged.
                        if (this.fragment.items.size() < 2 || this.fragment.items.size() % 2 == 1) {
                            this.fragment.rootView.setBackgroundColor(Color.BLACK);
                        }
                    } else {
                        this.fragment.errorLayout.setVisibility(View.VISIBLE);
                        this.fragment.errorMessageView.setVisibility(View.VISIBLE);
                        this.fragment.retryButton.setVisibility(View.GONE);
                        this.fragment.errorMessageView.setText(this.fragment.noDataMessage);

                        if (SavedFragment.resumeRefresh) {
                            this.fragment.pathAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    this.fragment.errorLayout.setVisibility(View.VISIBLE);
                    this.fragment.errorMessageView.setVisibility(View.VISIBLE);
                    this.fragment.retryButton.setVisibility(View.GONE);

                    // A failure when the folder is missing shows the no-data message; a failure
                    // when the folder exists shows the no-connection message.
                    if(this.fragment.folderExists == false) {
                        this.fragment.errorMessageView.setText(this.fragment.noDataMessage);
                    }
                    else {
                        this.fragment.errorMessageView.setText(this.fragment.noConnectionMessage);
                    }
                }

                // The request to reload on resume is consumed once a load has finished, whatever
                // the outcome.
                SavedFragment.resumeRefresh = false;
            }
        }
        catch (Exception ex) {
            Log.e("GetPathsImages", ex.toString());

            if (this.fragment.hostContext != null) {
                SavedFragment.resumeRefresh = false;

                this.fragment.progressLayout.setVisibility(View.GONE);
                this.fragment.errorLayout.setVisibility(View.VISIBLE);

                this.fragment.retryButton.setVisibility(View.GONE);
                this.fragment.errorMessageView.setVisibility(View.VISIBLE);
                this.fragment.errorMessageView.setText(this.fragment.noConnectionMessage);

                this.fragment.loadFailed = false;
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        try {
            // Any exception here is swallowed, for example when the views were never found, so the
            // background load still runs.
            this.fragment.progressLayout.setVisibility(View.VISIBLE);
            this.fragment.errorLayout.setVisibility(View.GONE);
        }
        catch (Exception ex) {

        }
    }
}
