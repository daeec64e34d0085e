/*
 * Validates the volunteer form, uploads its chosen pictures, fills the activity's volunteerPublish
 * object and saves it, passing the outcome to VolunteerSaveCallback. Without a signed-in user it
 * opens login and closes the form. The uploads start in the background. The handler then polls in
 * a loop on the calling thread until each chosen picture's AVFile has an object id or the shared
 * PictureUploadCallback reports a failure. Only then are the file pointers attached and the save
 * started.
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

class VolunteerSubmitClickListener implements View.OnClickListener {

    final VolunteerPublishActivity activity;

    VolunteerSubmitClickListener(VolunteerPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The user is read once and reused for the userid pointer and the phone number.
        final AVUser user = AVUser.getCurrentUser();
        if (user == null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        } else {
            // Both age fields must be non-empty and compareAge must pass; otherwise this method
            // does nothing more.
            if (activity.checkEmpty(activity.etAgeMin, R.string.tip_v_empty) && activity.checkEmpty(activity.etAgeMax, R.string.tip_v_empty) && activity.compareAge()) {
                Date date;
                try {
                    // The time field must hold yyyy-MM-dd text, as VolunteerDateListener writes
                    // it; any other text stops the submission with a date tip.
                    date = new SimpleDateFormat("yyyy-MM-dd").parse(activity.etTime.getText().toString());
                } catch (ParseException e) {
                    Log.e(VolunteerPublishActivity.TAG, e.getMessage());
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tip_all_cdate), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Picture A is required: if it is empty, only an upload tip is shown. Pictures B
                // to D are optional.
                if (activity.pictureA.equals("")) {
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tip_all_uploadfile), Toast.LENGTH_SHORT).show();
                } else {
                    // Notes a failed upload, so the wait below can end.
                    PictureUploadCallback upload = new PictureUploadCallback();
                    try {
                        if (!activity.pictureA.equals("")) {
                            // Each upload runs in the background. A picture that cannot be read
                            // ends the submission with a tip.
                            activity.avFileA = AVFile.withAbsoluteLocalPath(activity.pictureA, AppInfo.imagesDirectory + activity.pictureA);
                            // All four uploads share one callback, so a failure in any of them
                            // ends the wait below.
                            activity.avFileA.saveInBackground(upload);
                        }
                    } catch (IOException e) {
                        Log.e(VolunteerPublishActivity.TAG, e.getMessage());
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tip_all_failure), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {

                        if (!activity.pictureB.equals("")) {
                            // The local picture name is resolved under the app's images directory,
                            // and the bare name becomes the file's name in the cloud.
                            activity.avFileB = AVFile.withAbsoluteLocalPath(activity.pictureB, AppInfo.imagesDirectory + activity.pictureB);
                            activity.avFileB.saveInBackground(upload);
                        }
                    } catch (IOException e) {
                        Log.e(VolunteerPublishActivity.TAG, e.getMessage());
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tip_all_failure), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        if (!activity.pictureC.equals("")) {
                            activity.avFileC = AVFile.withAbsoluteLocalPath(activity.pictureC, AppInfo.imagesDirectory + activity.pictureC);
                            activity.avFileC.saveInBackground(upload);
                        }
                    } catch (IOException e) {
                        Log.e(VolunteerPublishActivity.TAG, e.getMessage());
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tip_all_failure), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        if (!activity.pictureD.equals("")) {
                            activity.avFileD = AVFile.withAbsoluteLocalPath(activity.pictureD, AppInfo.imagesDirectory + activity.pictureD);
                            activity.avFileD.saveInBackground(upload);
                        }
                    } catch (IOException e) {
                        Log.e(VolunteerPublishActivity.TAG, e.getMessage());
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tip_all_failure), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The fields are filled while the uploads run; the object is saved only after
                    // the wait.
                    activity.volunteerPublish.put("userid", AVUser.createWithoutData("_User", user.getObjectId()));
                    // A gender button must be checked by this point, because its text is read at
                    // once. The found button is kept on the activity as rbSelected.
                    activity.rbSelected = (RadioButton) activity.findViewById(activity.rgGender.getCheckedRadioButtonId());
                    activity.volunteerPublish.put("gender", activity.rbSelected.getText().toString());
                    // Ages are stored as integers. parseInt needs digits only, and the checks
                    // above have already made sure the fields are non-empty.
                    activity.volunteerPublish.put("ageMin", Integer.parseInt(activity.etAgeMin.getText().toString()));
                    activity.volunteerPublish.put("ageMax", Integer.parseInt(activity.etAgeMax.getText().toString()));
                    activity.volunteerPublish.put("fTime", date);
                    activity.volunteerPublish.put("addr", activity.etAddr.getText().toString());
                    activity.volunteerPublish.put("feature", activity.edFeature.getText().toString());
                    // Each picture path gets the images directory prefix even when no picture was
                    // chosen, in which case the stored value is the directory alone.
                    activity.volunteerPublish.put("pictureA", AppInfo.imagesDirectory + activity.pictureA);
                    activity.volunteerPublish.put("pictureB", AppInfo.imagesDirectory + activity.pictureB);
                    activity.volunteerPublish.put("pictureC", AppInfo.imagesDirectory + activity.pictureC);
                    activity.volunteerPublish.put("pictureD", AppInfo.imagesDirectory + activity.pictureD);
                    activity.volunteerPublish.put("mobilePhoneNumber", user.getMobilePhoneNumber());

                    // Wait until every chosen picture has been uploaded and has an object id, or one
                    // upload fails
                    while (!upload.failed) {
                        // Each flag is true when its picture was not chosen or its upload has an
                        // object id. With only A and C chosen, bolB and bolD are true on the first
                        // pass, and the loop ends on the first pass where A and C both have ids.
                        if (activity.pictureA.equals("")) {
                            // The four flags are static fields of VolunteerPublishActivity, so
                            // every instance shares them.
                            VolunteerPublishActivity.bolA = true;
                        } else {
                            // A null object id means the upload has not yet returned.
                            if (activity.avFileA.getObjectId() == null) {
                                VolunteerPublishActivity.bolA = false;
                            } else {
                                VolunteerPublishActivity.bolA = true;
                            }
                        }

                        if (activity.pictureB.equals("")) {
                            VolunteerPublishActivity.bolB = true;
                        } else {
                            if (activity.avFileB.getObjectId() == null) {
                                VolunteerPublishActivity.bolB = false;
                            } else {
                                VolunteerPublishActivity.bolB = true;
                            }
                        }

                        if (activity.pictureC.equals("")) {
                            VolunteerPublishActivity.bolC = true;
                        } else {
                            if (activity.avFileC.getObjectId() == null) {
                                VolunteerPublishActivity.bolC = false;
                            } else {
                                VolunteerPublishActivity.bolC = true;
                            }
                        }

                        if (activity.pictureD.equals("")) {
                            VolunteerPublishActivity.bolD = true;
                        } else {
                            if (activity.avFileD.getObjectId() == null) {
                                VolunteerPublishActivity.bolD = false;
                            } else {
                                VolunteerPublishActivity.bolD = true;
                            }
                        }

                        // The loop exits once all four flags hold; otherwise it checks again at
                        // once, with no pause between passes.
                        if (VolunteerPublishActivity.bolA && VolunteerPublishActivity.bolB && VolunteerPublishActivity.bolC && VolunteerPublishActivity.bolD) {
                            break;
                        }
                    }

                    // A failed upload ends the submission with a tip.
                    if (upload.failed) {
                        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.tip_all_failure), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Pointers are added only for chosen pictures, using the object ids that the
                    // wait confirmed are present.
                    if (!activity.pictureA.equals(""))
                        activity.volunteerPublish.put("pictureAR", AVObject.createWithoutData("_File", activity.avFileA.getObjectId()));
                    if (!activity.pictureB.equals(""))
                        activity.volunteerPublish.put("pictureBR", AVObject.createWithoutData("_File", activity.avFileB.getObjectId()));
                    if (!activity.pictureC.equals(""))
                        activity.volunteerPublish.put("pictureCR", AVObject.createWithoutData("_File", activity.avFileC.getObjectId()));
                    if (!activity.pictureD.equals(""))
                        activity.volunteerPublish.put("pictureDR", AVObject.createWithoutData("_File", activity.avFileD.getObjectId()));

                    // VolunteerSaveCallback receives this listener and reads the saved values back
                    // through its activity.
                    activity.volunteerPublish.saveInBackground(new VolunteerSaveCallback(this));
                }
            }
        }
    }

}
