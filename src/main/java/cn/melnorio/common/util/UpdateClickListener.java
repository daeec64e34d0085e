/*
 * Handles the update button of the prompt: it closes the prompt and calls showProgressDialog on
 * the owning AppUpdater, which starts the download.
 */
package cn.melnorio.common.util;

import android.content.DialogInterface;

class UpdateClickListener implements DialogInterface.OnClickListener
{
    final AppUpdater owner;

    UpdateClickListener(AppUpdater appUpdater)
    {
        owner = appUpdater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        owner.showProgressDialog();
    }
}
