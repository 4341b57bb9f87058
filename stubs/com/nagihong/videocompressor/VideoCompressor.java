// Stand-in for the nagihong VideoCompressor library (not served here): "compresses" a video by copying the input file to the output path.
package com.nagihong.videocompressor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class VideoCompressor {

    public VideoCompressor() {
    }

    /** Copies srcPath to destPath (creating its folder); true on success, false if the copy fails. */
    public boolean compressVideo(String srcPath, String destPath) {
        try {
            File dest = new File(destPath);
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            Files.copy(new File(srcPath).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
