/*
 * Handles the later button of the update prompt by closing the dialog, so no download starts.
 */
package cn.melnorio.common.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
    final AppUpdater owner;

    CancelClickListener(AppUpdater appUpdater)
    {
        owner = appUpdater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
