/*
 * Handles the submit click for a find-publish record. With no logged-in user it opens the login
 * screen; otherwise it validates the form, parses the loss date, starts background uploads of up
 * to four pictures, fills activity.findPublish from the form, then loops until each selected
 * upload has an object id or one fails. After that it links the uploaded files and saves the
 * record, and FindPublishSaveCallback takes over once the save returns. The picture names, AVFile
 * fields and static bolA to bolD flags live on FindPublishActivity and are shared with this
 * listener.
 */
package cn.melnorio.yourfamily;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.melnorio.appinfo.AppInfo;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class FindPublishSubmitListener implements View.OnClickListener {

    final FindPublishActivity activity;

    FindPublishSubmitListener(FindPublishActivity findPublishActivity) {
        this.activity = findPublishActivity;
    }


    @Override
    public void onClick(View view) {
        AVUser currentUser = AVUser.getCurrentUser();
        // Without a session the form is abandoned: the login screen opens and this screen
        // finishes.
        if (currentUser == null) {
            Intent in = new Intent(activity, LoginActivity.class);
            activity.startActivity(in);
            activity.finish();
        } else {
                // The && chain stops at the first check that returns false, so later fields are
                // not checked, and compareAge runs only when all six fields pass.
                if (activity.checkEmpty(activity.etName, R.string.tip_fpname_empty) &&
                        activity.checkEmpty(activity.edNowage, R.string.tip_fpnowager_empty) &&
                        activity.checkEmpty(activity.edLosetime, R.string.tip_fplosetime_empty) &&
                        activity.checkEmpty(activity.edLoseage, R.string.tip_fploseage_empty) &&
                        activity.checkEmpty(activity.edLoseaddr, R.string.tip_fploseaddr_empty) &&
                        activity.checkEmpty(activity.edFeature, R.string.tip_fpfeature_empty) &&
                        activity.compareAge()) {

                    Date date;

                    try {
                        // Parsing happens before any upload starts, so unreadable date text ends
                        // the click with a tip and nothing is sent.
                        date = new SimpleDateFormat("yyyy-MM-dd").parse(activity.edLosetime.getText().toString());
                    } catch ( ParseException e ) {
                        Log.e(FindPublishActivity.TAG, e.getMessage());
                        String ecTips = activity.getResources().getString(R.string.tip_all_cdate);
                        Toast.makeText(activity.getApplicationContext(), ecTips, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Picture A is required; B, C and D are optional and are skipped when their
                    // name is empty.
                    if (activity.pictureA.equals("")) {
                        String ecTips = activity.getResources().getString(R.string.tip_all_uploadfile);
                        Toast.makeText(activity.getApplicationContext(), ecTips, Toast.LENGTH_SHORT).show();
                    } else {
                        // Notes a failed upload, so the wait below can end.
                        PictureUploadCallback upload = new PictureUploadCallback();
                        // All four uploads share one callback, so a failure in any of them sets
                        // the same failed flag read by the loop below.
                        try {
                            if (!activity.pictureA.equals("")) {
                                // pictureA holds a file name; the file read is
                                // AppInfo.imagesDirectory followed by that name, and the same
                                // joined string is stored in the record further down.
                                activity.avFileA = AVFile.withAbsoluteLocalPath(activity.pictureA, AppInfo.imagesDirectory + activity.pictureA);
                                activity.avFileA.saveInBackground(upload);
                            }
                        } catch ( IOException e ) {
                            // A picture that cannot be read ends the submission with a tip.
                            Log.e(FindPublishActivity.TAG, e.getMessage());
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tip_all_failure), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        try {
                            if (!activity.pictureB.equals("")) {
                                activity.avFileB = AVFile.withAbsoluteLocalPath(activity.pictureB, AppInfo.imagesDirectory + activity.pictureB);
                                activity.avFileB.saveInBackground(upload);
                            }
                        } catch ( IOException e ) {
                            Log.e(FindPublishActivity.TAG, e.getMessage());
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tip_all_failure), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        try {
                            if (!activity.pictureC.equals("")) {
                                activity.avFileC = AVFile.withAbsoluteLocalPath(activity.pictureC, AppInfo.imagesDirectory + activity.pictureC);
                                activity.avFileC.saveInBackground(upload);
                            }
                        } catch ( IOException e ) {
                            Log.e(FindPublishActivity.TAG, e.getMessage());
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tip_all_failure), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        try {
                            if (!activity.pictureD.equals("")) {
                                activity.avFileD = AVFile.withAbsoluteLocalPath(activity.pictureD, AppInfo.imagesDirectory + activity.pictureD);
                                activity.avFileD.saveInBackground(upload);
                            }
                        } catch ( IOException e ) {
                            Log.e(FindPublishActivity.TAG, e.getMessage());
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tip_all_failure), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The record's fields are filled only after every selected upload has been
                        // started, so a read failure above leaves findPublish untouched.
                        activity.findPublish.put("userid", AVUser.createWithoutData("_User", currentUser.getObjectId()));
                        activity.findPublish.put("name", activity.etName.getText().toString());
                        // The gender value is the label text of whichever radio button in rgGender
                        // is checked.
                        activity.rbSelected = (RadioButton) activity.findViewById(activity.rgGender.getCheckedRadioButtonId());
                        activity.findPublish.put("gender", activity.rbSelected.getText().toString());
                        activity.findPublish.put("nowAge", Integer.parseInt(activity.edNowage.getText().toString()));
                        activity.findPublish.put("loseTime", date);
                        activity.findPublish.put("loseAge", Integer.parseInt(activity.edLoseage.getText().toString()));
                        activity.findPublish.put("loseAddr", activity.edLoseaddr.getText().toString());
                        activity.findPublish.put("feature", activity.edFeature.getText().toString());
                        // Empty slots are still written, so with pictureB empty the pictureB field
                        // holds just AppInfo.imagesDirectory.
                        activity.findPublish.put("pictureA", AppInfo.imagesDirectory + activity.pictureA);
                        activity.findPublish.put("pictureB", AppInfo.imagesDirectory + activity.pictureB);
                        activity.findPublish.put("pictureC", AppInfo.imagesDirectory + activity.pictureC);
                        activity.findPublish.put("pictureD", AppInfo.imagesDirectory + activity.pictureD);
                        activity.findPublish.put("mobilePhoneNumber", currentUser.getMobilePhoneNumber());

                        // Wait until every selected picture has been uploaded, or one upload fails
                        do {
                            // An AVFile has no object id until its upload finishes, so each pass
                            // turns a flag true once its upload is done, and an empty slot counts
                            // as done at once. All four flags are set on every pass before the
                            // while test, so values left from an earlier submission never decide
                            // the exit. Example: with only A and C chosen, bolB and bolD are true
                            // on the first pass, and the loop keeps polling until both A and C
                            // report an object id.
                            if (activity.pictureA.equals("")) {
                                FindPublishActivity.bolA = true;
                            } else {
                                if (activity.avFileA.getObjectId() != null) {
                                    FindPublishActivity.bolA = true;
                                } else {
                                    FindPublishActivity.bolA = false;
                                }
                            }

                            if (activity.pictureB.equals("")) {
                                FindPublishActivity.bolB = true;
                            } else {
                                if (activity.avFileB.getObjectId() != null) {
                                    FindPublishActivity.bolB = true;
                                } else {
                                    FindPublishActivity.bolB = false;
                                }
                            }

                            if (activity.pictureC.equals("")) {
                                FindPublishActivity.bolC = true;
                            } else {
                                if (activity.avFileC.getObjectId() != null) {
                                    FindPublishActivity.bolC = true;
                                } else {
                                    FindPublishActivity.bolC = false;
                                }
                            }

                            if (activity.pictureD.equals("")) {
                                FindPublishActivity.bolD = true;
                            } else {
                                if (activity.avFileD.getObjectId() != null) {
                                    FindPublishActivity.bolD = true;
                                } else {
                                    FindPublishActivity.bolD = false;
                                }
                            }
                        } while (!upload.failed && (!FindPublishActivity.bolA || !FindPublishActivity.bolB || !FindPublishActivity.bolC || !FindPublishActivity.bolD));

                        // A failed upload ends the submission with a tip.
                        if (upload.failed) {
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tip_all_failure), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Only selected slots get a pointer to their uploaded _File object; empty
                        // slots get no pointer field at all.
                        if (!activity.pictureA.equals("")) {
                            activity.findPublish.put("pictureAR", AVObject.createWithoutData("_File", activity.avFileA.getObjectId()));
                        }

                        if (!activity.pictureB.equals("")) {
                            activity.findPublish.put("pictureBR", AVObject.createWithoutData("_File", activity.avFileB.getObjectId()));
                        }

                        if (!activity.pictureC.equals("")) {
                            activity.findPublish.put("pictureCR", AVObject.createWithoutData("_File", activity.avFileC.getObjectId()));
                        }

                        if (!activity.pictureD.equals("")) {
                            activity.findPublish.put("pictureDR", AVObject.createWithoutData("_File", activity.avFileD.getObjectId()));
                        }

                        // The record is saved only after all pointers are set, so a saved record
                        // refers to files that have finished uploading.
                        activity.findPublish.saveInBackground(new FindPublishSaveCallback(this));
                    }

                }
            }
        }

}
