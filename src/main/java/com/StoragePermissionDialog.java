/*
 * Permission dialog for storage access, built only through show. It prepares the shared builder
 * from MusicPermissionDialog, adds the storage icon and message, and shows the dialog with the
 * same callback.
 */
package com;

import android.content.Context;

import com.sysazo.ez.sound.booster.R;
import com.sysazo.ez.sound.booster.music.ui.dialog.MusicPermissionDialog;

public final class StoragePermissionDialog extends MusicPermissionDialog {

	private StoragePermissionDialog(DialogBuilder.Builder dbb, final PermissionCallback callback) {
		super(dbb, R.drawable.logo_permission_storage, R.string.permission_storage_msg, callback);
	}

	public static void show(Context context, final PermissionCallback callback) {
		DialogBuilder.Builder builder = MusicPermissionDialog.buildPermissionDialog(
				context, callback);

		StoragePermissionDialog dialog = new StoragePermissionDialog(builder, callback);

		dialog.show();
	}
}
