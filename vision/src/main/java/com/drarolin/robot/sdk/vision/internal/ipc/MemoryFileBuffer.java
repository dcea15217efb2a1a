package com.drarolin.robot.sdk.vision.internal.ipc;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.drarolin.robot.sdk.vision.frame.FrameInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * One shared-memory slot of an image transfer: an image memory file and a {@link FrameInfo#SIZE}
 * byte info memory file, and the slot's index in the host's {@link MemoryFileBufferQueue}.
 * <p>
 * The host owns the memory files and writes each frame into them; the client receives a copy of
 * the slot ({@link #open()}, or one read from a Parcel) that carries read-only descriptors of the
 * two files, maps them, and closes the descriptors. It then hands the slot back by index.
 */
public class MemoryFileBuffer implements Parcelable {
    private final int mIndex;
    private final int mImageSize;
    private final int mInfoSize;

    // host side
    private MemoryFile mImageMemoryFile;
    private MemoryFile mInfoMemoryFile;
    private boolean mDirty;

    // client side
    private ParcelFileDescriptor mImageFD;
    private ParcelFileDescriptor mInfoFD;

    /**
     * Creates a host-side slot with its two memory files.
     *
     * @param imageSize size of the image memory file in bytes
     * @param index     index of the slot in its queue
     * @throws IOException if a memory file cannot be created
     */
    public MemoryFileBuffer(int imageSize, int index) throws IOException {
        mIndex = index;
        mImageSize = imageSize;
        mInfoSize = FrameInfo.SIZE;
        mImageMemoryFile = new MemoryFile("image", mImageSize);
        mInfoMemoryFile = new MemoryFile("info", mInfoSize);
    }

    private MemoryFileBuffer(int index, int imageSize, int infoSize, ParcelFileDescriptor imageFD,
                             ParcelFileDescriptor infoFD) {
        mIndex = index;
        mImageSize = imageSize;
        mInfoSize = infoSize;
        mImageFD = imageFD;
        mInfoFD = infoFD;
    }

    /**
     * Opens the client's copy of this host-side slot: the same index and sizes, with new read-only
     * descriptors of both memory files, which the receiver closes.
     *
     * @return the copy to hand to the client
     * @throws IOException if a memory file cannot be opened
     */
    public MemoryFileBuffer open() throws IOException {
        return new MemoryFileBuffer(mIndex, mImageSize, mInfoSize, mImageMemoryFile.open(),
                mInfoMemoryFile.open());
    }

    protected MemoryFileBuffer(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(),
                in.readParcelable(ParcelFileDescriptor.class.getClassLoader(), ParcelFileDescriptor.class),
                in.readParcelable(ParcelFileDescriptor.class.getClassLoader(), ParcelFileDescriptor.class));
    }

    public static final Creator<MemoryFileBuffer> CREATOR = new Creator<MemoryFileBuffer>() {
        @Override
        public MemoryFileBuffer createFromParcel(Parcel in) {
            return new MemoryFileBuffer(in);
        }

        @Override
        public MemoryFileBuffer[] newArray(int size) {
            return new MemoryFileBuffer[size];
        }
    };

    public int getIndex() {
        return mIndex;
    }

    public int getImageSize() {
        return mImageSize;
    }

    public int getInfoSize() {
        return mInfoSize;
    }

    public ParcelFileDescriptor getImageFD() {
        return mImageFD;
    }

    public ParcelFileDescriptor getInfoFD() {
        return mInfoFD;
    }

    public MemoryFile getImageMemoryFile() {
        return mImageMemoryFile;
    }

    public MemoryFile getInfoMemoryFile() {
        return mInfoMemoryFile;
    }

    /**
     * @return true while the slot is handed out and not yet released
     */
    public boolean isDirty() {
        return mDirty;
    }

    public void setDirty(boolean dirty) {
        mDirty = dirty;
    }

    @Override
    public int describeContents() {
        return CONTENTS_FILE_DESCRIPTOR;
    }

    /**
     * Writes the client's view: index, sizes and the two descriptors.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIndex);
        dest.writeInt(mImageSize);
        dest.writeInt(mInfoSize);
        dest.writeParcelable(mImageFD, flags);
        dest.writeParcelable(mInfoFD, flags);
    }

    /**
     * A file both sides map: the host writes it through {@link #getByteBuffer()}, the client maps
     * the descriptors {@link #open()} gives. Closing it removes the file; mappings already made
     * stay readable.
     */
    public static class MemoryFile {
        private final File mFile;
        private final ByteBuffer mBuffer;

        MemoryFile(String name, int length) throws IOException {
            mFile = File.createTempFile(name, ".mem");
            RandomAccessFile file = new RandomAccessFile(mFile, "rw");
            try {
                file.setLength(length);
                mBuffer = file.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, length);
            } finally {
                file.close();
            }
        }

        /**
         * @return a writable view of the whole file, at position 0
         */
        public ByteBuffer getByteBuffer() {
            return mBuffer.duplicate();
        }

        /**
         * @return a new read-only descriptor of the file
         * @throws IOException if the file is closed
         */
        public ParcelFileDescriptor open() throws IOException {
            return ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public void close() {
            mFile.delete();
        }
    }
}
