/*
 * Lists the entries of a download folder in external storage and shows them through an
 * ImageGridAdapter inside a ListView, with cell sizes derived from the screen width. onCreate must
 * run before onCreateView, because it captures hostContext, the messages and the sizes that the
 * adapter is built with. Loads are started by LoadPathsTask from setUserVisibleHint and onResume,
 * and the task writes its results back into this fragment's package-private fields. The static
 * flags forceRefresh and resumeRefresh let other code ask for a reload, and onDestroy clears both.
 */
package com.brilavo.bkvv.saved;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brilavo.bkvv2015.R;

import java.io.File;
import java.util.ArrayList;

public final class SavedFragment extends Fragment
{
    /**
     * Static, so the flag is shared by every instance; setUserVisibleHint consumes it when it
     * starts a forced reload.
     */
    public static boolean forceRefresh = false;
    /**
     * Triggers a reload in onResume after the first load; LoadPathsTask and onDestroy reset it.
     */
    public static boolean resumeRefresh = false;

    View rootView;
    View progressLayout;
    View errorLayout;
    Button retryButton;
    TextView errorMessageView;

    private ListView listView;

    Context hostContext;

    /**
     * Holds a reference to items, so any change to items reaches the list after
     * notifyDataSetChanged.
     */
    ImageGridAdapter pathAdapter;

    /**
     * Both sizes stay 0 until onCreate computes them from the display width.
     */
    private int rowHeight = 0;
    private int columnWidth = 0;

    ArrayList items = new ArrayList();
    /**
     * The most recent result of loadFilePaths; it may be null after a missing folder.
     */
    ArrayList loadedPaths = new ArrayList();

    boolean loadFailed = false;
    String noConnectionMessage = "";
    String noDataMessage = "";
    boolean hasLoaded = false;

    boolean folderExists = true;

    /**
     * Runs on the background thread and collects the absolute path of every entry that listFiles
     * returns, in listFiles order, including subfolders. It returns null when the folder does not
     * exist. After an exception it sets loadFailed and returns whatever had been collected so far.
     */
    final ArrayList loadFilePaths() {
        ArrayList filePaths = new ArrayList();

        try {

            final File folder = new File(
                    Environment.getExternalStorageDirectory()
                            + "/"
                            + hostContext.getResources().getString(R.string.folder_download)
                            + "/");

            final File secondFolder = new File(folder.getAbsolutePath());

            if(!secondFolder.exists()) {
                this.folderExists = false;
                // a missing download folder yields no list at all
                filePaths = null;
            } else {
                this.folderExists = true;
                final File[] listOfImages = secondFolder.listFiles();

                for (int i = 0; i < listOfImages.length; ++i) {
                    filePaths.add(listOfImages[i].getAbsolutePath());
                }
            }
        }
        catch (Exception ex) {
            this.loadFailed = true;
        }

        return filePaths;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // keep the hostContext
            this.hostContext = getActivity();

            this.noConnectionMessage = this.hostContext.getResources().getString(R.string.noConnection);
            this.noDataMessage = this.hostContext.getResources().getString(R.string.no_data);

            final DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Two columns with 15 pixels taken off and integer division: a width of 1080 gives
            // 1065 / 2 = 532, and the row height is then 532 * 3 / 2 = 798.
            this.columnWidth = (metrics.widthPixels - 15) / 2;
            this.rowHeight = this.columnWidth * 3 / 2;
        }
        catch (Exception ex) {
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        try {
            // finding views
            this.rootView = inflater.inflate(R.layout.layout_saved_listview, container, false);
            this.progressLayout = this.rootView.findViewById(R.id.layoutProgressBar_Saved);

            this.errorLayout = this.rootView.findViewById(R.id.layoutNetworkError_Saved);
            // The error layout starts hidden; LoadPathsTask decides whether to show it.
            this.errorLayout.setVisibility(View.GONE);

            // Any exception while building the views is swallowed, so rootView and the other views
            // may be left null.
            this.retryButton = (Button) this.errorLayout.findViewById(R.id.btnRetry2);

            this.errorMessageView = (TextView) this.errorLayout.findViewById(R.id.txtErrorMessage);

            this.pathAdapter = new ImageGridAdapter(this.hostContext, this.items, this.columnWidth, this.rowHeight);

            this.listView = (ListView) this.rootView.findViewById(R.id.lvSaved);
            this.listView.setDivider(null);
            this.listView.setAdapter(this.pathAdapter);

        } catch (Exception ex) {
        }

        return this.rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Starts the first load when the page becomes visible, unless a failure has already been
        // flagged. After a load has finished, it retries only when the last load failed and
        // nothing is shown. A forced refresh clears items first, because the task appends to items
        // instead of replacing it.
        if (isVisibleToUser) {
            if (!this.hasLoaded && !forceRefresh) {
                if (!this.loadFailed) {
                    final LoadPathsTask loadPathsTask = new LoadPathsTask(this);
                    loadPathsTask.execute();
                }
            }
            else {
                if (!forceRefresh && this.loadFailed && this.items.size() == 0) {
                    this.loadFailed = false;
                    final LoadPathsTask loadPathsTask = new LoadPathsTask(this);
                    loadPathsTask.execute();
                }

                if (forceRefresh && this.hostContext != null && this.items != null) {
                    this.loadFailed = false;

                    this.items.clear();

                    forceRefresh = false;

                    final LoadPathsTask loadPathsTask = new LoadPathsTask(this);
                    loadPathsTask.execute();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The flags are static and would outlive this instance, so they are cleared here and a
        // later instance does not inherit a pending request.
        forceRefresh = false;
        resumeRefresh = false;

        super.onDestroy();
    }

    @Override
    public void onResume() {
        try {
            // Requiring hasLoaded keeps a resume that comes before the first load from starting a
            // second load. items is cleared because the task appends.
            if (resumeRefresh && this.hostContext != null && this.items != null && this.hasLoaded) {
                this.loadFailed = false;

                this.items.clear();

                final LoadPathsTask loadPathsTask = new LoadPathsTask(this);
                loadPathsTask.execute();
            }
        }
        catch (Exception e) {

        }

        super.onResume();
    }
}
