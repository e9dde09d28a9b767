package com.ixlerel.dev637521.app805598;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads back a palette written by SerializedPaletteEncoder through Java serialization. Width and
 * height are ignored.
 */
public class SerializedPaletteDecoder implements com.bumptech.glide.load.e {
    private static com.bumptech.glide.load.b.l<android.support.v7.d.b> deserialize(InputStream stream) throws IOException {
        try {
            ObjectInputStream objectStream;
            objectStream = new ObjectInputStream(stream);
            final Object obj = objectStream.readObject();
            final SerializablePalette serializable = (SerializablePalette) obj;
            return new c_2<>(serializable.palette);
        } catch (Exception ex) {
            throw new IOException("Cannot read palette", ex);
        }
    }

    @Override
    public final com.bumptech.glide.load.b.l a(Object source, int width, int height) throws IOException {
        return deserialize((InputStream) source);
    }

    @Override
    public final String a() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
