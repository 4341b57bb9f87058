// Stand-in for the nguyenhoanglam ImagePicker library (not served here): starts the system image chooser (or camera) for a result with request code 100; the chosen images come back under the "ImagePickerImages" extra as an ArrayList of Image.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

public final class ImagePicker {

    private static final int REQUEST_CODE = 100;

    private ImagePicker() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    /** Collects the picker options; only camera-only and multiple mode change the intent sent. */
    public static final class Builder {
        private final Fragment fragment;
        private String toolbarColor;
        private String statusBarColor;
        private String toolbarTextColor;
        private String toolbarIconColor;
        private String progressBarColor;
        private String backgroundColor;
        private boolean cameraOnly;
        private boolean multipleMode;
        private boolean folderMode;
        private boolean showCamera;
        private int maxSize = Integer.MAX_VALUE;
        private String savePath;
        private boolean alwaysShowDoneButton;
        private boolean keepScreenOn;

        private Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setToolbarColor(String color) {
            this.toolbarColor = color;
            return this;
        }

        public Builder setStatusBarColor(String color) {
            this.statusBarColor = color;
            return this;
        }

        public Builder setToolbarTextColor(String color) {
            this.toolbarTextColor = color;
            return this;
        }

        public Builder setToolbarIconColor(String color) {
            this.toolbarIconColor = color;
            return this;
        }

        public Builder setProgressBarColor(String color) {
            this.progressBarColor = color;
            return this;
        }

        public Builder setBackgroundColor(String color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setCameraOnly(boolean cameraOnly) {
            this.cameraOnly = cameraOnly;
            return this;
        }

        public Builder setMultipleMode(boolean multipleMode) {
            this.multipleMode = multipleMode;
            return this;
        }

        public Builder setFolderMode(boolean folderMode) {
            this.folderMode = folderMode;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder setAlwaysShowDoneButton(boolean alwaysShowDoneButton) {
            this.alwaysShowDoneButton = alwaysShowDoneButton;
            return this;
        }

        public Builder setKeepScreenOn(boolean keepScreenOn) {
            this.keepScreenOn = keepScreenOn;
            return this;
        }

        /**
         * Starts, from the fragment, the camera (camera-only mode) or an ACTION_GET_CONTENT
         * chooser for image/*, for a result with request code 100.
         */
        public void start() {
            Intent intent;
            if (cameraOnly) {
                // No EXTRA_OUTPUT is given, so savePath goes unused and the camera app returns at
                // most a small thumbnail in the "data" extra, unlike the library, which saves the
                // photo as a file and returns it as an Image.
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Here maxSize only turns multiple selection on or off, so the chooser can return
                // more images than maxSize, unlike the library's picker, which stops at the limit.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multipleMode && maxSize > 1);
            }
            fragment.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
