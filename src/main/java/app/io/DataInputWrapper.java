/*
 * Implements DataInput by passing every read and skip straight to a wrapped DataInput, so a
 * subclass can override only the reads it needs to change while the rest behave exactly like the
 * underlying source.
 */
package app.io;

import java.io.DataInput;
import java.io.IOException;

public abstract class DataInputWrapper implements DataInput {

    /**
     * Set once by the constructor with no null check, so a null delegate fails with
     * NullPointerException on the first read.
     */
    protected final DataInput delegate;

    public DataInputWrapper(DataInput delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean readBoolean() throws IOException {
        return this.delegate.readBoolean();
    }

    @Override
    public byte readByte() throws IOException {
        return this.delegate.readByte();
    }

    @Override
    public char readChar() throws IOException {
        return this.delegate.readChar();
    }

    @Override
    public double readDouble() throws IOException {
        return this.delegate.readDouble();
    }

    @Override
    public float readFloat() throws IOException {
        return this.delegate.readFloat();
    }

    @Override
    public void readFully(byte[] buffer) throws IOException {
        this.delegate.readFully(buffer);
    }

    @Override
    public int readInt() throws IOException {
        return this.delegate.readInt();
    }

    @Override
    public String readLine() throws IOException {
        return this.delegate.readLine();
    }

    @Override
    public long readLong() throws IOException {
        return this.delegate.readLong();
    }

    @Override
    public short readShort() throws IOException {
        return this.delegate.readShort();
    }

    @Override
    public String readUTF() throws IOException {
        return this.delegate.readUTF();
    }

    @Override
    public int readUnsignedByte() throws IOException {
        return this.delegate.readUnsignedByte();
    }

    @Override
    public int readUnsignedShort() throws IOException {
        return this.delegate.readUnsignedShort();
    }

    @Override
    public int skipBytes(int n) throws IOException {
        // Returns the delegate's count, which may be fewer than n.
        return this.delegate.skipBytes(n);
    }

    @Override
    public void readFully(byte[] buffer, int offset, int length) throws IOException {
        this.delegate.readFully(buffer, offset, length);
    }
}
