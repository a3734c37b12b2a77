package com.melsaria;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.List;

/**
 * Shares the "score" text and the "image" PNG bytes through the Twitter app when one is
 * installed, else through the web tweet page, then finishes.
 */
public class TwitterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String score = getIntent().getStringExtra("score");
        byte[] image = getIntent().getByteArrayExtra("image");
        // Expects the "image" extra; without it, image.length throws.
        Bitmap screenShotImage = BitmapFactory.decodeByteArray(image, 0, image.length);

        // As for the Facebook share, the picture goes through the media store as a content Uri.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), screenShotImage, "", null);
        Uri screenshotUri = Uri.parse(path);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, score);
        intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        intent.setType("image/*");

        boolean twitterAppFound = false;
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            // Any package starting with com.twitter.android counts. The first match wins, and the
            // share is sent to that package only.
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")) {
                intent.setPackage(info.activityInfo.packageName);
                twitterAppFound = true;
                break;
            }
        }
        // Without the app, the web tweet page gets the score as its text.
        if (!twitterAppFound) {
            // Uri.encode escapes spaces, so "You scored 30points" becomes You%20scored%2030points.
            String tweetUrl = "https://twitter.com/intent/tweet?text=" + Uri.encode(score);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
        }
        startActivity(intent);
        // Finishes at once, since it has no screen of its own.
        finish();
    }
}
