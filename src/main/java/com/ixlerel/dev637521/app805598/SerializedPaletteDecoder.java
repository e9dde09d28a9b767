/*
 * Glide decoder that reads a palette written by SerializedPaletteEncoder: it deserializes a
 * SerializablePalette from the stream and wraps its rebuilt Palette in a resource. Width and
 * height are ignored.
 */
package com.ixlerel.dev637521.app805598;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements ResourceDecoder {
    private static Resource<Palette> deserialize(InputStream stream) throws IOException {
        try {
            // Reading the stream header here fails if the data was not written by an
            // ObjectOutputStream.
            final ObjectInputStream objectStream = new ObjectInputStream(stream);
            final SerializablePalette serializable = (SerializablePalette) objectStream.readObject();
            return new SimpleResource<>(serializable.palette);
        } catch (Exception ex) {
            // Any failure, including a wrong class, an unknown class or an unknown target key, is
            // rethrown as an IOException that keeps the cause.
            throw new IOException("Cannot read palette", ex);
        }
    }

    @Override
    public final Resource decode(Object source, int width, int height) throws IOException {
        return deserialize((InputStream) source);
    }

    @Override
    public final String getId() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
