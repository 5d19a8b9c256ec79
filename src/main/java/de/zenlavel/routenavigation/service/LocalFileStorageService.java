/*
 * Manages the app's files under the external files directory, where the "recordings" and "imports"
 * folders hold one numeric-named subfolder per route, next to "backup" and "osmdroid". Static
 * helpers list, read, write, zip, unzip, rename and delete these files. The IntentService part
 * runs the "recording", "import" and "resize" actions on its worker thread; triggerRecordingSave,
 * startImport and startResizeImages queue them. The recording and import actions write into the
 * subfolder named by getTime() of AppState's pending alarm, which startImport and selectDirectory
 * set. Text read from a Uri goes through readUriContent, which turns failures into marker strings.
 */
package de.zenlavel.routenavigation.service;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.builder.Builders;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import de.zenlavel.routenavigation.communication.Dialogs;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.ui.MainActivity;
import de.zenlavel.routenavigation.ui.PreferencesActivity;

import app.res.IdIds;
import app.route.AppState;
import app.route.RecordedRoute;
import app.route.Route;
import app.services.AnalyticsTracker;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeoutException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionMethod;

/**
 * As an IntentService it runs onHandleIntent on one worker thread and handles queued intents one
 * after another, so the actions never overlap each other.
 */
public class LocalFileStorageService extends IntentService {

	/**
	 * Holds a just-saved GPX file's name and text, plus whether it should be loaded onto the map;
	 * onHandleIntent hands one to SharedPreferencesEditor.setStoredFileInfo after saving a
	 * recording. As a non-static inner class, each instance keeps a reference to the service that
	 * created it.
	 */
	public class PendingMapLoad {

		/**
		 * Creation time in epoch milliseconds, fixed once in the constructor.
		 */
		final private long createdAt;
		private String fileName;
		private String content;
		/**
		 * False unless onHandleIntent copies the "trigger.load.saved.gpx.to.map" extra into it.
		 */
		private boolean loadToMap = false;

		public PendingMapLoad(String fileName, String content) {
			setFileName(fileName);
			setContent(content);
			createdAt = System.currentTimeMillis();
		}

		public String getContent() {
			return content;
		}

		public String getFileName() {
			return fileName;
		}

		public boolean isLoadToMap() {
			return loadToMap;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public void setLoadToMap(boolean loadToMap) {
			this.loadToMap = loadToMap;
		}

	}

	public LocalFileStorageService() {
		super("LocalFileStorageService");
	}

	/**
	 * Returns bare entry names, not paths, from folder/subfolder. The suffix test has no dot, so
	 * any name ending in the letters "gpx" passes. Like File.list, it returns null when the
	 * directory is missing or can't be read.
	 */
	public static String[] listGpxFiles( String folder, String subfolder ) {
		FilenameFilter gpxFilter = new FilenameFilter() {
			@Override
			public boolean accept(File directory, String filename) {
				if (filename.endsWith("gpx"))
					return true;
				else
					return false;
			}
		};
		File dir = getStorageFile(folder, subfolder);
		return dir.list(gpxFilter);
	}

	/**
	 * Reads the first entry ending in "json" in recordings/<id>. File.list gives no fixed order,
	 * so with several such files the one chosen is not defined. Returns null when there is none,
	 * and otherwise whatever readUriContent gives, which may be one of its marker strings.
	 */
	public static String loadRecordingJson( String id ) {
		FilenameFilter jsonFilter = new FilenameFilter() {
			@Override
			public boolean accept(File directory, String filename) {
				if (filename.endsWith("json")) return true;
				else
					return false;
			}
		};

		File jsonDir = getStorageFile("recordings", id);
		String[] jsonFiles = jsonDir.list(jsonFilter);

		if (jsonFiles != null && jsonFiles.length > 0) {

			// The folder argument already joins "recordings" and the id, so this resolves to the
			// same directory that jsonDir points to.
			return readUriContent(Uri.fromFile(
				LocalFileStorageService.getStorageFile("recordings" + File.separator + id, jsonFiles[0])
			));

		} else {
			return null;
		}

	}

	/**
	 * Decodes the first entry ending in "jpg". On API 28 and up ImageDecoder is used, and an
	 * IOException is logged and leaves the result null. Older devices use Drawable.createFromPath,
	 * which returns null when decoding fails.
	 */
	public static Drawable loadPreviewImage( String folder, String subfolder ) {
		FilenameFilter jpgFilter = new FilenameFilter() {
			@Override
			public boolean accept(File directory, String filename) {
				if (filename.endsWith("jpg"))
					return true;
				else
					return false;
			}
		};
		String[] list;
		final File imageDir = getStorageFile(folder, subfolder);
		list = imageDir.list(jpgFilter);
		Drawable image = null;
		if (list != null && list.length > 0) {
			File imgFile = new File(imageDir, list[0]);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				try {
					ImageDecoder.Source imgSource = ImageDecoder.createSource(imgFile);
					image = ImageDecoder.decodeDrawable(imgSource);
				}
				catch (IOException e) {
					AnalyticsTracker.recordException(e);
				}
			} else {
				image = Drawable.createFromPath(imgFile.getPath());
			}
		}
		return image;
	}

	/**
	 * The new file sits in the same parent directory. The result is File.renameTo's flag, which is
	 * false when the rename did not happen.
	 */
	public static boolean renameFile(File oldFile, String name) {
		File newFile = new File(oldFile.getParent() + File.separator + name);
		return oldFile.renameTo(newFile);
	}

	/**
	 * Only queues the "resize" action; the work is done later in onHandleIntent.
	 */
	public static void startResizeImages() {
		Intent intent = new Intent(Routes.getAppContext(), LocalFileStorageService.class);
		intent.putExtra("action", "resize");
		Routes.getAppContext().startService(intent);
	}

	/**
	 * Copies the Uri's bytes to a temporary zip in "backup", then extracts that zip into the
	 * external files root, but only when every entry name starts with "recordings" or "imports".
	 * Otherwise nothing is extracted and the method returns normally. The temporary copy is
	 * deleted in finally whether or not extraction ran, and IOExceptions still reach the caller.
	 */
	public static void restoreBackup(Uri uri) throws IOException {
		File backupFile = null;
		try {
			InputStream in = Routes.getAppContext().getContentResolver().openInputStream(uri);
			File dir = getStorageFile("backup", null);
			// dir and storage name the same folder. storage.getParent() is the external files
			// root, so an entry such as "recordings/123/a.gpx" lands back in its own folder.
			File storage = getStorageFile("backup", null);
			try (in) {
				// The random part of the name, as in "backup-0.42….zip", keeps copyStreamToFile's
				// file-exists check from rejecting repeated restores.
				backupFile = copyStreamToFile(dir, "backup-" + Math.random() + ".zip", in);
			}
			ZipFile zipFile = new ZipFile(backupFile);
			List<FileHeader> headers = zipFile.getFileHeaders();
			/* Only restore archives whose entries all belong to recordings or imports. */
			boolean containsOnlyRecordingsOrImports = true;
			// A single entry outside both prefixes, such as "osmdroid/x.map", clears the flag and
			// ends the loop, which blocks the whole extraction.
			for ( FileHeader header : headers ) {
				if ( ! header.getFileName().startsWith("recordings") ) {
					if ( ! header.getFileName().startsWith("imports" ) ) {
						containsOnlyRecordingsOrImports = false;
						break;
					}
				}
			}
			if ( containsOnlyRecordingsOrImports ) {
				zipFile.extractAll(storage.getParent());
			}
		} catch ( IOException ex ) {
			throw ex;
		} finally {
			if (backupFile != null && backupFile.exists())
				backupFile.delete();
		}
	}

	/**
	 * Saves the source path in preferences, then opens the system create-document picker with the
	 * file's name as the suggested title and the GPX MIME type. The chosen target Uri comes back
	 * to the activity's onActivityResult under request code 1, and writeToUri can write to it.
	 */
	public static void startExportGpx(Activity activity, String filePath) {
		SharedPreferencesEditor editor = new SharedPreferencesEditor();
		editor.setExportFilePath(filePath);
		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra(Intent.EXTRA_TITLE, new File(filePath).getName());
		intent.setType("application/gpx+xml");

		activity.startActivityForResult(intent, 1);
	}

	/**
	 * Queues the save when there is no recorded route, or when the route has enough checkpoints.
	 * onHandleIntent checks both conditions again and returns at once on null, so a null recording
	 * only queues an action that does nothing.
	 */
	public static void triggerRecordingSave( boolean loadToMap ) {

		RecordedRoute recording = new SharedPreferencesEditor().getRecordedRoute();

		if ( recording == null || recording.hasEnoughCheckpoints() ) {
			// Save the recording in the background.
			Intent intent = new Intent(Routes.getAppContext(), LocalFileStorageService.class);
			intent.putExtra("action", "recording");
			intent.putExtra("trigger.load.saved.gpx.to.map", loadToMap);
			Routes.getAppContext().startService(intent);
		}

	}

	/**
	 * Scales the bitmap so its width comes near 180 px, using factor = max(1, width/180) with
	 * integer division. For example, 1080×1920 gives factor 6 and 180×320, while a 300-wide bitmap
	 * gives factor 1 and keeps its size. The result is saved as
	 * folder/<identifier>/<identifier>.jpg at JPEG quality 33. Returns compress's flag. An
	 * IOException is logged and any other Throwable, such as an out-of-memory error while scaling,
	 * is dropped, so in both cases the caller just sees false.
	 */
	public static boolean saveThumbnail(String folder, long identifier, Bitmap bitmap) {
		int reduceByFactor = Math.max(1, bitmap.getWidth()/180);
		boolean saved = false;
		try {
			File dir = getStorageFile(folder, String.valueOf(identifier));
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, identifier + ".jpg");
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));

			saved = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/reduceByFactor,
				bitmap.getHeight()/reduceByFactor, true)
					.compress(Bitmap.CompressFormat.JPEG, 33, out);

			out.flush();
			out.close();
			// Reached only after the JPEG has been written and the stream closed without an
			// exception.
			AppState.getPendingAlarm().markDismissed();
		} catch (IOException e) {
			AnalyticsTracker.recordException(e);
		} catch ( Throwable ignored ) {
		}
		return saved;
	}

	/**
	 * Opens the Uri in "w" mode through the content resolver. getBytes() without a charset uses
	 * the platform default, which is UTF-8 on Android.
	 */
	public static void writeToUri( Uri uri, String content ) throws IOException {
		ParcelFileDescriptor descriptor = Routes.getAppContext().getContentResolver().openFileDescriptor(uri, "w");
		FileOutputStream out = new FileOutputStream(descriptor.getFileDescriptor());
		out.write(content.getBytes());
		out.close();
		descriptor.close();
	}

	/**
	 * Builds an uncompressed (STORE) zip in "backup", named "Routes-Backup-yyyy-MM-dd
	 * (HH-mmh).zip". The "recordings" and "imports" folders are added as top-level folders, which
	 * is the layout restoreBackup accepts. Returns the archive if zip4j raised no error and the
	 * file exists, otherwise null. After a ZipException any partly written file is deleted.
	 */
	public static File createBackupArchive() {
		String path = getStorageFile("backup", null).getPath();
		String zipFileName = buildTimestampedName("Routes-Backup", "zip");
		File recordingsDir = getStorageFile("recordings", null);
		File importsDir = getStorageFile("imports", null);
		ZipFile zipFile = null;
		try {
			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(CompressionMethod.STORE);
			zipFile = new ZipFile(path + File.separator + zipFileName);
			zipFile.addFolder(recordingsDir, parameters);
			zipFile.addFolder(importsDir, parameters);
		} catch (ZipException e) {
			AnalyticsTracker.recordException(e);
			zipFile = null;
		}
		if (zipFile != null) {
			File f = new File(path + File.separator + zipFileName);
			return f.exists() ? f : null;
		} else {
			File f = new File(path + File.separator + zipFileName);
			if (f.exists())
				f.delete();
			return null;
		}
	}

	/**
	 * Writes a stream to dir/fileName and returns the new file. It rejects names that resolve
	 * outside dir, such as "../x", with an IOException, creates dir when needed, and refuses to
	 * overwrite an existing file with UnsupportedOperationException. It copies in 4 KB chunks and
	 * leaves the input stream open, since the caller owns it. A null stream produces an empty
	 * file.
	 */
	private static File copyStreamToFile(File dir, String fileName, InputStream in) throws IOException {
		File outFile = new File(dir, fileName);
		// The trailing separator keeps a sibling such as "dirX" from counting as inside "dir".
		if (!outFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
			throw new IOException("Invalid file name: " + fileName);
		if (!dir.exists())
			dir.mkdirs();
		if (outFile.exists())
			throw new UnsupportedOperationException("FileAlreadyExists - " + dir + File.separator + fileName);
		try (OutputStream out = new FileOutputStream(outFile)) {
			byte[] buffer = new byte[4096];
			int	b;
			while (in != null && (b = in.read(buffer)) != -1) {
				out.write(buffer, 0, b);
			}
			out.flush();
		}
		return outFile;
	}

	/**
	 * Store file in a directory.
	 * @param fromUri  Uri of the file.
	 */
	public static File[] importUriToFiles( Uri fromUri, File dir ) {
		// Saves the content under its display name. An IOException, including a rejected name,
		// becomes UnsupportedOperationException("FileOrTypeIncompatible"), while an already
		// existing file surfaces as copyStreamToFile's "FileAlreadyExists" exception. On success
		// the array always has exactly one file.
		try (InputStream in = Routes.getAppContext().getContentResolver().openInputStream(fromUri)) {

			File outfile = copyStreamToFile(dir, getDisplayName(fromUri), in);

			return new File[]{ outfile };
		} catch (IOException e) {

			throw new UnsupportedOperationException("FileOrTypeIncompatible");
		}
	}

	/**
	 * Copies the bundled "World Overview.map" asset into "osmdroid". When the file is already
	 * there, copyStreamToFile's UnsupportedOperationException is swallowed, so calling this again
	 * changes nothing. IOExceptions are only printed.
	 */
	public static void installDefaultMap() {

		InputStream in = null;
		try {
			in = Routes.getAppContext().getAssets().open("World Overview.map");
			File directory = getStorageFile("osmdroid", null);
			try {
				copyStreamToFile(directory, "World Overview.map", in);
			} catch (UnsupportedOperationException ex) {
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Produces "prefix-yyyy-MM-dd (HH-mmh).ending" in the default locale, with both parts taken
	 * from one Calendar instant. Because the resolution is one minute, two calls within the same
	 * minute return the same name.
	 */
	public static String buildTimestampedName(String prefix, String ending) {
		Calendar calendar = Calendar.getInstance();
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat timeFormat = new SimpleDateFormat("HH-mm");

		return prefix + "-" + dateFormat.format(calendar.getTime()) +
			" (" + timeFormat.format(calendar.getTime()) + "h)." + ending;
	}

	/**
	 * Deletes plain files ending in ".zip" in any letter case, but only in the external cache
	 * directory, where downloadMap also saves its files.
	 */
	public static void deleteZipFiles() {
		FilenameFilter zipFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (name.toLowerCase().endsWith(".zip"))
					return true;
				else
					return false;
			}
		};
		File[] files = getCacheDirectory().listFiles(zipFilter);
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].exists() && !files[i].isDirectory())
					files[i].delete();
			}
		}
	}

	/**
	 * Deletes only the direct children of osmdroid/tiles. File.delete does not remove a non-empty
	 * directory, so subfolders that still hold files stay in place.
	 */
	public static void clearTileCache() {
		File directory = getStorageFile("osmdroid", null);
		File rootTiles = new File(directory, "tiles");
		boolean exists = rootTiles.exists();
		boolean isDir  = rootTiles.isDirectory();
		if (exists && isDir) {
			String[] list = rootTiles.list();
			for (int i = 0; i < list.length; i++) {
				File f = new File(rootTiles, list[i]);
				f.delete();
			}
		}
	}

	/**
	 * Deletes children first and the parent last, because File.delete removes only empty
	 * directories. The return value reports only whether the top-level file or directory was
	 * deleted.
	 */
	public static boolean deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteRecursively(child);
			}
		}
		return fileOrDirectory.delete();
	}

	/**
	 * Looks for an exact entry-name match in the given folder. Any exception inside the try is
	 * logged, and because the return sits in finally, the method then returns the flag instead of
	 * throwing.
	 */
	public static boolean directoryContains(String folder, String item ) {
		File storageFile = getStorageFile(folder, null);
		boolean contains = false;
		try {
			if ( ! storageFile.isDirectory() ) return false;
			String[] list = storageFile.list();
			for (int i = 0, len = list.length; i < len; i++) {
				if (list[i].equals(item)) {
					contains = true;
					break;
				}
			}
		} catch ( Exception ex ) {
			AnalyticsTracker.recordException(ex);
		} finally {
			return contains;
		}
	}

	/** Whether the name is one of the store's own folders, not a recording's or import's timestamp folder. */
	public static boolean isDefaultDirectory(String name) {
		return name.equals("recordings") || name.equals("imports");
	}

	/**
	 * Selects the import or recording directory with this timestamp name as the pending target,
	 * the place where the next map snapshot of the opened route is saved.
	 */
	public static void selectDirectory(String name) {
		// A name found under "imports" selects "imports". Every other name selects "recordings",
		// even one that exists in neither folder. A name that is not numeric, such as "recordings"
		// itself (see isDefaultDirectory), makes Long.parseLong throw NumberFormatException.
		AppState.setPendingAlarm(directoryContains("imports", name) ? "imports" : "recordings", Long.parseLong(name));
	}

	public static void downloadMap(Intent intent, MainActivity activity) {
		AppState.setLoadingInProgress(true);
		Uri uri = intent.getData();
		String uriHost = uri.getHost() + uri.getPath();
		// When host plus path already starts with "http", it is used unchanged as the URL.
		String url = uriHost.startsWith("http") ? uriHost : ("https".equals(uri.getScheme()) ? "https://" : "http://") + uriHost;
		final String fileName = getDisplayName(uri);
		File cacheDirectory = getCacheDirectory();
		final Dialog dialog = Dialogs.buildDownloadProgressDialog(activity);
		activity.setKeepScreenOn(true);
		// Clears a cancel request left over from an earlier download, so it can't stop this one at
		// its first progress update.
		AppState.setDownloadCancelled(false);
		final FutureCallback<File> completionHandler = new FutureCallback<File>() {
			@Override
			public void onCompleted(Exception e, File file) {
				// A cancellation shows no dialog; any other error opens the support dialog. On
				// success the downloaded file's Uri is passed to PreferencesActivity. In every
				// case the dialog is dismissed and keep-screen-on is turned off.
				if ( e != null ) {
					e.printStackTrace();

					if ( ! (e instanceof CancellationException) ) {
						if ( e instanceof TimeoutException ) {
							Dialogs.showSupportDialog(activity);
						} else {
							Dialogs.showSupportDialog(activity);
						}
					}

				} else {
					Intent intent = new Intent(Routes.getAppContext(), PreferencesActivity.class);
					intent.addCategory(Intent.ACTION_ATTACH_DATA);
					intent.setData(Uri.fromFile(file));
					activity.startActivity(intent);
				}
				dialog.dismiss();
				activity.setKeepScreenOn(false);
			}
		};

		Builders.Any.B request = Ion.with(activity).load("GET", url);

		request.setTimeout(20000)
				.progress(new ProgressCallback() {
					@Override
					public void onProgress(final long bytesDone, final long total) {
						// Progress arrives off the UI thread, so it is posted to the UI thread,
						// which owns the dialog's views. A cancel request only takes effect at the
						// next progress update, and it then cancels every request on the default
						// Ion instance.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (AppState.isDownloadCancelled()) {
									Ion.getDefault(activity).cancelAll();
								}
								TextView downloadLabel = dialog.findViewById(IdIds.downloadProgressText);
								// Integer division shows whole megabytes: 5,500,000 bytes / 1024 /
								// 1024 gives 5. An unknown total of -1 shows as 0.
								downloadLabel.setText( fileName + "\n" + bytesDone / 1024/1024 + " / " + total / 1024/1024 + " MB" );
							}
						});
					}
				})
			.write(new File(cacheDirectory, fileName))
			.setCallback(completionHandler);
	}

	/**
	 * Reads the whole stream into memory and decodes it as UTF-8. If the IOException's cause
	 * mentions "eacces", "permission" or "denied", it becomes a SecurityException. Any other
	 * IOException is logged, and the method then returns the four-letter text "null", not a null
	 * reference. When openInputStream returns null, the loop is skipped and the result is empty.
	 * readUriContent catches the declared OutOfMemoryError.
	 */
	private static String readUriAsString(Uri uri) throws OutOfMemoryError {
		try (InputStream is = Routes.getAppContext().getContentResolver().openInputStream(uri)) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int data;
			while (is != null && (data = is.read(buffer)) != -1) {
				baos.write(buffer, 0, data);
			}
			return baos.toString("UTF-8");
		} catch (IOException ex) {
			String exText = "";
			try {
				// A missing cause throws here, and that exception is ignored. exText then stays
				// empty, so the IOException is only logged.
				exText = ex.getCause().toString();
			} catch (Exception ignored) {}

			if (
				exText.toLowerCase().contains("eacces") ||
				exText.toLowerCase().contains("permission") ||
				exText.toLowerCase().contains("denied")
			) {
				throw new SecurityException("URI: " + uri.toString(), ex);
			} else {
				AnalyticsTracker.recordException(new IOException("URI: " + uri.toString(), ex));
			}
		}
		return "null";
	}

	/**
	 * Matches ".map" in any letter case. Returns null when "osmdroid" is missing or can't be
	 * listed.
	 */
	public static File[] listMapFiles() {
		File directory = getStorageFile("osmdroid", null);
		return directory.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (name.toLowerCase().endsWith(".map"))
					return true;
				else
					return false;
			}
		});
	}

	/**
	 * Handles four cases: both arguments null gives the root, only folder gives root/folder, only
	 * name gives root/name, and both give root/folder/name. folder may itself contain separators,
	 * as in "recordings" + File.separator + id.
	 */
	public static File getStorageFile(String folder, String name) {
		if (folder == null && name == null) {
			return Routes.getAppContext().getExternalFilesDir(null);
		} else if (folder != null && name == null) {
			return new File(Routes.getAppContext().getExternalFilesDir(null), folder);
		} else if (folder == null && name != null) {
			return new File(Routes.getAppContext().getExternalFilesDir(null), name);
		} else {
			File f = getStorageFile(folder, null);
			return new File(f, name);
		}
	}

	public static File getCacheDirectory() {
		return Routes.getAppContext().getExternalCacheDir();
	}

	public static Uri getFileUri(String fileName) {
		File file = new File(fileName);
		return FileProvider.getUriForFile(Routes.getAppContext(),
				"de.example.routenavigation.fileprovider", file);
	}

	/**
	 * Keeps only the Uri's path, so the result points at a real file only for file-scheme Uris.
	 */
	public static File uriToFile(Uri uri) {
		return new File( uri.getPath() );
	}

	/**
	 * For content Uris, the provider's DISPLAY_NAME is used when the query returns a row.
	 * Otherwise the Uri path is used, and only the text after the last '/' is kept. For example, a
	 * file Uri with path /a/b/c.map gives "c.map".
	 */
	public static String getDisplayName( Uri uri ) {
		String result = null;
		if (uri.getScheme().equals("content")) {
			Cursor cursor = null;
			try {
				cursor = Routes.getAppContext().getContentResolver().query(uri, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					result = cursor.getString( cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) );
				}
			} catch (IllegalStateException | SecurityException ex) {
				// Fall back to the last path segment below.
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		if ( result == null ) {
			result = uri.getPath();
		}
		int cut = result.lastIndexOf('/');
		if (cut != -1) {
			result = result.substring(cut + 1);
		}
		return result;
	}

	/**
	 * Returns true when the map listing is null, empty, or contains only "World Overview.map". It
	 * returns false as soon as any other map is present: [World] gives true, [World, a] gives
	 * false, and [a] gives false.
	 */
	public static boolean needsDefaultMap() {
		File[] files = listMapFiles();
		boolean containsDefaultMap = false;
		if ( files == null ) return true;
		for ( int i = 0; i < files.length; i++ ) {
			if (files[i].getName().compareTo("World Overview.map") == 0) {
				containsDefaultMap = true;
			}
		}
		if ( containsDefaultMap ) {
			return files.length == 1 ? true : false;
		} else {
			return ( files.length >= 1 ) ? false : true;
		}
	}

	/**
	 * This suffix test includes the dot (".jpg"), unlike loadPreviewImage's test for "jpg".
	 */
	public static boolean hasPreviewImage(String recordingId) {
		FilenameFilter jpgFilter = new FilenameFilter() {
			@Override
			public boolean accept(File directory, String filename) {
				if (filename.endsWith(".jpg")) return true;
				else
					return false;
			}
		};
		File storageFile = getStorageFile("recordings", recordingId);
		String[] images = storageFile.list(jpgFilter);
		return images != null && images.length > 0;
	}

	/**
	 * Any entry in "recordings" counts, including a subfolder with no GPX inside.
	 */
	public static boolean hasRecordings() {
		File file = getStorageFile("recordings", null);
		return file != null && file.list() != null && file.list().length > 0;
	}

	/**
	 * Unzip map files to directory.
	 * @param fromUri  Uri of the file.
	 * @return Extracted map files as array.
	 */
	public static File[] unzipMapFiles(Uri fromUri, File dir) {

		// Streams the zip from the Uri and copies only entries ending in ".map", in any letter
		// case. Other entries are skipped without being read. An IOException while opening or
		// reading the archive becomes UnsupportedOperationException("FileOrTypeIncompatible:
		// <uri>").
		ArrayList<File> availableFiles = new ArrayList<File>();

		InputStream in;
		try {
			in = Routes.getAppContext().getContentResolver().openInputStream(fromUri);

			try (ZipInputStream zipIn = new ZipInputStream(in)) {
				ZipEntry entry;

				while ( ( entry = zipIn.getNextEntry() ) != null ) {

					if ( entry.isDirectory() ) continue;

					if (entry.getName().toLowerCase().endsWith(".map")) {

						File outfile = null;
						try {
							/* Skip entries that would be written outside of the target directory. */
							if (new File(dir, entry.getName()).getCanonicalPath()
									.startsWith(dir.getCanonicalPath() + File.separator)) {
								// ZipInputStream.read returns -1 at the end of the current entry,
								// so copyStreamToFile copies exactly one entry, even though the
								// same stream is passed each time.
								outfile = copyStreamToFile(dir, entry.getName(), zipIn);
							}
						} catch (IOException ex) {
						}

						// A copy that failed with an IOException leaves outfile null, so that
						// entry is not included in the result.
						if (outfile != null)
							availableFiles.add(outfile);

						zipIn.closeEntry();
					}
				}
			}

		} catch (IOException ex) {

			ex.printStackTrace();

			throw new UnsupportedOperationException("FileOrTypeIncompatible: " + fromUri.toString(), ex );
		}

		return availableFiles.toArray( new File[availableFiles.size()] );
	}

	/**
	 * The pending target is set to "imports" with the current milliseconds before the service
	 * starts, so the "import" action writes into imports/<that time>.
	 */
	public static void startImport() {
		if ( AppState.hasPendingImport() ) {
			Intent intent = new Intent(Routes.getAppContext(), LocalFileStorageService.class);
			intent.putExtra("action", "import");

			AppState.setPendingAlarm("imports", System.currentTimeMillis());

			Routes.getAppContext().startService(intent);
		}
	}

	/**
	 * Returns the names of entries in "imports" that list at least one ".gpx" file. Any entry
	 * whose listing is null or has no GPX file is removed with deleteRecursively, so calling this
	 * also cleans the folder.
	 */
	public static List<String> listImports() {

		final File importsDir = getStorageFile("imports", null);

		String[] groupedByImport = importsDir
				.list(new FilenameFilter() {
					@Override
					public boolean accept(File current, String name) {
						if (current.isDirectory())
							return true;
						else
							return false;
					}
				});

		ArrayList<String> groups = new ArrayList<String>();

		if (groupedByImport != null && groupedByImport.length > 0) {
			for (int i = 0; i < groupedByImport.length; i++) {


				File group = new File(importsDir + File.separator + groupedByImport[i]);

				String[] gpxInGroup = group.list(new FilenameFilter() {
					@Override
					public boolean accept(File current, String name) {
						return name.endsWith(".gpx");
					}
				});

				if (gpxInGroup != null && gpxInGroup.length != 0) {
					groups.add(groupedByImport[i]);
				} else {
					deleteRecursively(group);
				}
			}
		}

		return groups;

	}

	/**
	 * Works the same way as listImports, but on "recordings": entries that list a ".gpx" are
	 * returned, and all others are deleted recursively.
	 */
	public static List<String> listRecordings() {

		final File recordingsDir = getStorageFile("recordings", null);

		String[] groupedByRecording = recordingsDir
			.list(new FilenameFilter() {
				@Override
				public boolean accept(File current, String name) {
					if (current.isDirectory())
						return true;
					else
						return false;
				}
			});

		ArrayList<String> groups = new ArrayList<String>();

		if (groupedByRecording != null && groupedByRecording.length > 0) {
			for (int i = 0; i < groupedByRecording.length; i++) {


				File group = new File(recordingsDir + File.separator + groupedByRecording[i]);

				String[] gpxInGroup = group.list(new FilenameFilter() {
					@Override
					public boolean accept(File current, String name) {
						return name.endsWith(".gpx");
					}
				});

				if (gpxInGroup != null && gpxInGroup.length != 0) {
					groups.add(groupedByRecording[i]);
				} else {
					deleteRecursively(group);
				}

			}
		}

		return groups;
	}

	/**
	 * Creates the "recordings", "imports" and "osmdroid" folders when missing. It deletes and
	 * recreates "backup", which clears leftover archives, and deletes "histories". Loose
	 * "Routes-Recorded…gpx" files at the top of "recordings" are each moved into a new subfolder
	 * named after the current milliseconds. Any exception is logged and skips the steps that
	 * follow it.
	 */
	public static void prepareStorageDirs() {

		try {

			final File recordings = getStorageFile("recordings", null);
			// mkdir creates a single level, which is enough because getExternalFilesDir creates
			// the root itself.
			if (!recordings.exists()) recordings.mkdir();
			final File imports = getStorageFile("imports", null);
			if (!imports.exists()) imports.mkdir();
			File file = getStorageFile("backup", null);
			deleteRecursively(file);
			if (!file.exists()) file.mkdir();

			/* If osmdroid directory does not exist, create it. */
			File osmDroidDir = getStorageFile("osmdroid", null);
			if (!osmDroidDir.exists())
				osmDroidDir.mkdir();


			/* Delete histories directory. */
			File histories = getStorageFile("histories", null);
			if (histories.exists()) {
				deleteRecursively(histories);
			}


			/* Put each recorded file into its own group. */
			final File[] unsorted = recordings.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File file, String filename) {
					return filename.toLowerCase().contains("Routes-Recorded".toLowerCase()) &&
							filename.toLowerCase().endsWith("gpx".toLowerCase());
				}
			});

			if (unsorted != null && unsorted.length > 0) {

				Arrays.sort(unsorted, new Comparator<File>() {
					@Override
					public int compare(File lhs, File rhs) {
						// The names carry yyyy-MM-dd (HH-mm), so name order matches time order,
						// and older files get the smaller folder numbers.
						return lhs.getName().toLowerCase(Locale.getDefault()).compareTo(rhs.getName().toLowerCase(Locale.getDefault()));
					}
				});

				for (int i = 0; i < unsorted.length; i++) {

					File unsortedGpx = unsorted[i];
					File group = new File(recordings, String.valueOf(System.currentTimeMillis()));

					// Waits until the clock passes an existing folder's value, so each file gets
					// its own new folder.
					while (group.exists()) {
						group = new File(recordings, String.valueOf(System.currentTimeMillis()));
					}

					group.mkdirs();

					// Deletes the source only if it still exists after a successful move.
					if (unsortedGpx.renameTo(
							new File(group, unsortedGpx.getName())) && unsortedGpx.exists()
					) {
						unsortedGpx.delete();
					}
				}
			}
		} catch (Exception ex) {

			ex.printStackTrace();

			AnalyticsTracker.recordException(ex);
		}

	}

	/**
	 * Wraps readUriAsString. After an out-of-memory error it runs the garbage collector and
	 * retries once. A second out-of-memory error gives "outofmemory", and a permission failure
	 * gives "permissiondenial". Callers have to check for these marker strings, as well as the
	 * "null" text from readUriAsString.
	 */
	public static String readUriContent(Uri uri) {
		String result = "";
		try {
			result = readUriAsString(uri);
		} catch (OutOfMemoryError oom) {
			System.gc();
			try {
				result = readUriAsString(uri);
			} catch (OutOfMemoryError reallyOom) {
				result = "outofmemory";
				AnalyticsTracker.recordException(reallyOom);
			} catch (SecurityException e) {
				AnalyticsTracker.recordException(e);
				result = "permissiondenial";
			}
		} catch (SecurityException e) {
			AnalyticsTracker.recordException(e);
			result = "permissiondenial";
		}
		return result;
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Actions other than "recording", "import" and "resize" are ignored.
		String action = intent.getStringExtra("action");

		if (action.equals("recording")) {

			SharedPreferencesEditor editor = new SharedPreferencesEditor();

			RecordedRoute recording = editor.getRecordedRoute();
			ArrayList<Route.Waypoint> waypoints = editor.getWaypoints();

			// Repeats the guard from triggerRecordingSave, because the stored recording can change
			// between queuing and running.
			if ( recording == null || ! recording.hasEnoughCheckpoints() ) return;

			/* JSON History. */
			String jsonName = buildTimestampedName("navigation-history", "json");

			String json = recording.toJson();

			try {
				File recordingsDir = getStorageFile(
					"recordings", String.valueOf(AppState.getPendingAlarm().getTime())
				);
				if (!recordingsDir.exists()) recordingsDir.mkdirs();
				File f = new File(recordingsDir, jsonName);
				try (FileOutputStream outputStream = new FileOutputStream(f)) {
					outputStream.write(json.getBytes(StandardCharsets.UTF_8));
				}
			} catch (Exception ex) {
				AnalyticsTracker.recordException(ex);
			}

			/* GPX Recording. */
			String fileName = buildTimestampedName("Routes-Recorded", "gpx");

			// The GPX is built from the recorded route plus the waypoints saved in preferences.
			String gpx = GeoDataService.buildGpxTrackString(recording, waypoints);
			try {
				File recordingsDir = getStorageFile(
					"recordings", String.valueOf(AppState.getPendingAlarm().getTime())
				);
				if (!recordingsDir.exists()) recordingsDir.mkdirs();
				File f = new File(recordingsDir, fileName);
				try (FileOutputStream outputStream = new FileOutputStream(f)) {
					outputStream.write(gpx.getBytes());
				}

				/* Clear data. */
				RecordedRoute.clear();
				AppState.getPendingAlarm().markFired();


			} catch (Exception ex) {
				AnalyticsTracker.recordException(ex);
			}

			// The PendingMapLoad is stored after the try block whatever its outcome, carrying the
			// file name and GPX text.
			boolean loadSavedGpxToMap = intent.getBooleanExtra("trigger.load.saved.gpx.to.map", false);

			PendingMapLoad storedFileInfo = new PendingMapLoad(fileName, gpx);
			storedFileInfo.setLoadToMap(loadSavedGpxToMap);
			editor.setStoredFileInfo(storedFileInfo);
		} else if (action.equals("import")) {

			SharedPreferencesEditor editor = new SharedPreferencesEditor();
			Route route = editor.getCurrentRoute();

			// When the current route is not in preferences yet, the action waits 2 seconds once,
			// reads again, and gives up if the route is still missing.
			if (route == null) {

				try {
					Thread.sleep(2000);
				} catch (InterruptedException ex) {
					AnalyticsTracker.recordException(ex);
				}

				route = editor.getCurrentRoute();

				if (route == null) return;

			}


			String fileName = route.getName();
			String needle = ".gpx";
			String needle2 = ".kml";

			// Only lower-case endings are matched. "Tour.kml" becomes "Tour" and is saved as
			// "Tour.gpx", while "Tour.GPX" is saved as "Tour.GPX.gpx".
			if (fileName.endsWith(needle) || fileName.endsWith(needle2) ) {
				/* Strip the extension including its dot. */
				fileName = fileName.substring(0, fileName.length() - 4 );
			}

			String gpx = GeoDataService.toGpxString(route);

			try {
				File importDir = getStorageFile(
					"imports", String.valueOf(AppState.getPendingAlarm().getTime())
				);
				if (!importDir.exists()) importDir.mkdirs();
				File f = new File(importDir, fileName + ".gpx");
				FileOutputStream outputStream = new FileOutputStream(f);
				outputStream.write(gpx.getBytes());
				outputStream.close();
				// Marked fired only after the GPX file has been written and closed.
				AppState.getPendingAlarm().markFired();
			} catch (Exception ex) {
				AnalyticsTracker.recordException(ex);
			}
		} else if (action.equals("resize")) {
			/* Reduce bitmap sizes. */
			try {
				// Collects the first ".jpg" in each recordings subfolder that has a preview image,
				// then shrinks each one in place.
				File[] filesAndDirs = getStorageFile("recordings", null).listFiles();
				ArrayList<String> images = new ArrayList<String>();
				if (filesAndDirs != null && filesAndDirs.length > 0) {
					for (int i = 0; i < filesAndDirs.length; i++) {
						if ( LocalFileStorageService.hasPreviewImage(filesAndDirs[i].getName())) {
							File[] jpg = filesAndDirs[i].listFiles(new FilenameFilter() {
								@Override
								public boolean accept(File directory, String filename) {
									if (filename.endsWith(".jpg"))
										return true;
									else
										return false;
								}
							});
							if (jpg != null && jpg.length > 0)
								images.add(jpg[0].getPath());
						}
					}
				}
				for (String image: images) {
					Bitmap bitmap = BitmapFactory.decodeFile(image, null);
					// Integer division makes the test true only for factor 2 or more, that is,
					// widths of 360 px and up. A 720-wide image gets factor 4 and is rewritten 180
					// px wide at JPEG quality 50. A 359-wide image gets factor 1 and is left
					// unchanged.
					int reduceByFactor = bitmap.getWidth()/180;
					if (reduceByFactor > 1.75f) {
						BufferedOutputStream os = new BufferedOutputStream(
								new FileOutputStream(image));
						Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / reduceByFactor,
								bitmap.getHeight() / reduceByFactor, true)
								.compress(Bitmap.CompressFormat.JPEG, 50, os);
						os.flush();
						os.close();
					}
				}
			} catch (Exception ex) {
				AnalyticsTracker.recordException(ex);
			}
		}

	}
}
