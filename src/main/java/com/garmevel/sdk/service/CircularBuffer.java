package com.garmevel.sdk.service;

import java.io.IOException;

/**
 * Ring buffer of shorts. One slot always stays empty so that full and empty can be told apart; a
 * buffer of size N holds at most N - 1 values.
 */
public class CircularBuffer {
    // one extra space in order to mark a full buffer
    short[] buffer;
    volatile int readPtr = 0;
    volatile int writePtr = 0;

    public CircularBuffer(int size) {
        // one buffer element is used to check buffer full frame
        // so requested buffer size will only be N - 1
        this.buffer = new short[size];
    }

    public int getBufferSize() {
        return buffer.length;
    }

    /**
     * With the numbers above, 8 - 5 - 1 = 2 values can still be written.
     */
    public int getSpaceLeftToWrite() {
        return (buffer.length - this.getBufferLeftToRead() - 1);
    }

    /**
     * Example: size 8, writePtr 2, readPtr 5 gives (8 + 2 - 5) % 8 = 5 readable values.
     */
    public int getBufferLeftToRead() {
        return ((buffer.length + writePtr - readPtr) % buffer.length);
    }

    public void appendToBuffer(short[] frame) throws IOException {
        if (frame.length > this.getSpaceLeftToWrite()) {
            throw(new IOException("There isn't enough space to append the data at this time."));
        }

        // handle overlap case
        if (frame.length + writePtr > buffer.length) {
            // The frame runs past the end, so the first endSpace values fill the tail and the rest
            // wrap to index 0.
            int endSpace = buffer.length - writePtr;
            // write at end of buffer
            System.arraycopy(frame, 0, buffer, writePtr, endSpace);
            writePtr = 0;

            // write rest of frame
            System.arraycopy(frame, endSpace, buffer, 0, frame.length - endSpace);
            writePtr = frame.length - endSpace;
        } else {
            System.arraycopy(frame, 0, buffer, writePtr, frame.length);
            // The modulo wraps writePtr to 0 when the frame exactly fills the tail.
            writePtr = (writePtr + frame.length) % buffer.length;
        }
    }

    public short[] readFromBuffer(int frameSize) throws IOException {
        if (frameSize > getBufferLeftToRead()) {
            throw(new IOException("There isn't enough data to read at this time."));
        }

        short[] frameToSend = new short[frameSize];

        // An exact fit to the end takes the wrap branch. There endSpace equals frameSize, so
        // readPtr becomes 0.
        if (readPtr + frameSize  < buffer.length) {
            // handle normal case
            System.arraycopy(buffer, readPtr, frameToSend, 0, frameSize);

            readPtr += frameSize;
        } else {
            // handle overlap case
            int endSpace = buffer.length - readPtr;

            // copy last of buffer
            System.arraycopy(buffer, readPtr, frameToSend, 0, endSpace);
            readPtr = 0;

            // copy first of buffer
            System.arraycopy(buffer, 0, frameToSend, endSpace, frameSize - endSpace);
            readPtr = frameSize - endSpace;

        }

        return frameToSend;
    }

    // appends a full frame; if there isn't enough space, busy-waits
    // until there is and then writes it
    public void blockingAppendToBuffer(short[] frame) {
        // Progress depends on another thread reading. The frame must be at most size - 1 values,
        // or the wait never ends.
        try {
            appendToBuffer(frame);
        }
        catch (IOException e) {
            while (getSpaceLeftToWrite() < frame.length) {
                // wait till there will be space to write
            }
            try {
                appendToBuffer(frame);
            }
            catch (IOException e2) {
                // should never reach this code
                e2.printStackTrace();
            }
        }
    }
}
