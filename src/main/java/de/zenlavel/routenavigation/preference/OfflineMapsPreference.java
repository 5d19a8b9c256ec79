/*
 * Lists the offline map files in a dialog and lets the user delete them, open an info page, open a
 * download page or pick a map file. showMapsDialog opens the dialog and calls refreshMapList. That
 * method updates the summary in the hosting PreferencesActivity and fills the list from
 * LocalFileStorageService.listMapFiles. Tapping any row except the world overview file asks for
 * confirmation, then deletes the file, removes the row and refreshes again. These steps share the
 * dialog and adapter fields, so refreshMapList needs dialog already set by showMapsDialog.
 */
package de.zenlavel.routenavigation.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import app.ui.action.AppConfig;
import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;
import app.services.AnalyticsTracker;

import de.zenlavel.routenavigation.service.LocalFileStorageService;
import de.zenlavel.routenavigation.ui.PreferencesActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineMapsPreference extends Preference {
    private Dialog dialog;
    /**
     * Replaced on each refresh; confirmDelete uses it to check the tapped position and remove that
     * row.
     */
    private ArrayAdapter adapter;

    public OfflineMapsPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void refreshMapList() {
        ((PreferencesActivity) getContext()).refreshOfflineMapsSummary();
        File[] mapFiles = LocalFileStorageService.listMapFiles();
        TextView statusText = dialog.findViewById(Ids.offlineMapsStatus);
        // A null listing is treated the same as an empty folder and shows the none text.
        if (mapFiles == null || mapFiles.length < 1) {
            statusText.setText(getContext().getText(Strings.offlineMapsNone));
            adapter = new ArrayAdapter<>(getContext(), Layouts.itemOfflineMap, Ids.offlineMapName, new ArrayList<String>()); // reset adapter to empty (delete all entries)
        } else {
            ListView lv = dialog.findViewById(Ids.offlineMapsList);
            List<String> fileNames = new ArrayList<>();
            // Rows hold only file names, so deletion later rebuilds the path from the name.
            for (int i = 0; i < mapFiles.length; i++) {
                fileNames.add(mapFiles[i].getName());
            }
            adapter = new ArrayAdapter<String>(getContext(), Layouts.itemOfflineMap, Ids.offlineMapName, fileNames) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView txt = view.findViewById(Ids.offlineMapName);
                    String item = txt.getText().toString();
                    ImageView imageView = view.findViewById(Ids.offlineMapIcon);
                    // The world overview file is drawn with the world icon and the secondary
                    // color; every other file gets the offline map icon and the accent color.
                    if (item.compareTo("World Overview.map") == 0) {
                        imageView.setImageResource(Drawables.worldMap);
                        int secondaryColor = getContext().getResources().getColor(Colors.textSecondary, null);
                        txt.setTextColor(secondaryColor);
                    } else {
                        imageView.setImageResource(Drawables.offlineMap);
                        int accentColor = getContext().getResources().getColor(Colors.accent, null);
                        txt.setTextColor(accentColor);
                    }
                    return view;
                }
            };
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    TextView txt = v.findViewById(Ids.offlineMapName);
                    String item = txt.getText().toString();
                    // Taps on the world overview row do nothing, so that file is never offered for
                    // deletion here.
                    if (item.compareTo("World Overview.map") != 0) {
                        confirmDelete(item, position);
                    }
                }
            });
            lv.invalidate();
        }
    }

    private void confirmDelete(final String item, final int position) {
        Context context = getContext();
        String btnYesTxt = context.getString(Strings.buttonYes);
        String btnNoTxt = context.getString(Strings.buttonNo);
        String headline = context.getString(Strings.offlineMapDeleteTitle);
        new MaterialAlertDialogBuilder(context)
                .setCancelable(true)
                .setTitle(headline)
                .setMessage(item)
                .setIcon(Drawables.offlineMap)
                .setPositiveButton(btnYesTxt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The file to delete is the given name inside the osmdroid storage folder.
                        File path = LocalFileStorageService.getStorageFile("osmdroid", null);
                        File file = new File(path, item);
                        file.delete();
                        // The row is removed only while the position is still inside the adapter.
                        // refreshMapList then rereads the folder so that the list and summary
                        // match the files on disk.
                        if (position < adapter.getCount()) {
                            Object itemToDelete = adapter.getItem(position);
                            adapter.remove(itemToDelete);
                            adapter.notifyDataSetChanged(); // Notifies the UI that the data set has been changed

                            refreshMapList();
                        }
                    }
                })
                .setNegativeButton(btnNoTxt, null)
                .show();
    }

    /**
     * Returns the summary text: the none text when there are no files, otherwise the count string
     * filled with the file count, so three files fill it with "3".
     */
    public String getFileCountSummary() {
        File[] mapFiles = LocalFileStorageService.listMapFiles();
        if (mapFiles == null || mapFiles.length < 1) {
            // no files
            return getContext().getString(Strings.offlineMapsNone);
        } else {
            String fileCount = String.valueOf(mapFiles.length);
            return getContext().getString(Strings.offlineMapsCount, fileCount);
        }
    }

    public void showMapsDialog() {
        // The negative button opens the offline maps info page, the neutral one opens the download
        // page built from the base URL plus the path, and the positive one opens a file picker.
        String btnCloseTxt = getContext().getString(Strings.buttonOfflineMapsInfo);
        String btnAddOfflineTxt = getContext().getString(Strings.buttonAddOfflineMaps);
        String btnOfflinePickerTxt = getContext().getString(Strings.buttonPickOfflineMap);
        String titleTxt = getContext().getString(Strings.offlineMapsTitle);
        dialog = new MaterialAlertDialogBuilder(getContext())
                .setCancelable(true)
                .setTitle(titleTxt.toUpperCase())
                .setView(Layouts.dialogOfflineMaps)
                .setNegativeButton(btnCloseTxt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String infoUrl = AppConfig.getOfflineMapsInfoUrl();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(infoUrl));
                        // If no app can open the URL, the failure is recorded twice: once as
                        // thrown, and once as a copy whose message also carries the URL and that
                        // keeps the original stack trace.
                        try {
                            getContext().startActivity(browserIntent);
                        } catch (Exception ex) {
                            Throwable ex1 = new Exception(ex.getMessage() + "  [" + infoUrl + "]  ", ex.getCause());
                            ex1.setStackTrace(ex.getStackTrace());
                            AnalyticsTracker.recordException(ex) ;
                            AnalyticsTracker.recordException(ex1) ;
                        }
                    }
                })
                .setNeutralButton(btnAddOfflineTxt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String offlineMapsDownload = AppConfig.getDownloadBaseUrl() + AppConfig.getOfflineMapsPath();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(offlineMapsDownload));
                        try {
                            getContext().startActivity(browserIntent);
                        } catch (Exception ex) {
                            Throwable ex1 = new Exception(ex.getMessage() + "  [" + offlineMapsDownload + "]  ", ex.getCause());
                            ex1.setStackTrace(ex.getStackTrace());
                            AnalyticsTracker.recordException(ex) ;
                            AnalyticsTracker.recordException(ex1) ;
                        }
                    }
                })
                .setPositiveButton(btnOfflinePickerTxt, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");
                        int REQUEST_CODE_DOCUMENT_OPEN = 2;
                        ((PreferencesActivity) getContext()).startActivityForResult(Intent.createChooser(intent, "*.map"), REQUEST_CODE_DOCUMENT_OPEN);
                    }
                })
                .show();
        // Runs after show() so the dialog's custom views exist when refreshMapList looks them up.
        refreshMapList();
    }

    @Override
    protected void onClick() {
        showMapsDialog();
    }
}
