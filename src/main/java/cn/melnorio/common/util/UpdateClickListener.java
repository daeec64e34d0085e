package cn.melnorio.common.util;

import android.content.DialogInterface;

class UpdateClickListener implements DialogInterface.OnClickListener
{
    final AppUpdater owner;

    UpdateClickListener(AppUpdater appUpgrade)
    {
        owner = appUpgrade;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        owner.showProgressDialog();
    }
}
