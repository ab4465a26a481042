/*
 * Jackson module that stores Path values as files in dir. Writing copies the file into dir under
 * its own name and writes that name; reading resolves the name against dir, rejects anything
 * outside it, and returns a fresh temporary copy in dir that is deleted when the JVM exits.
 */
package com.dralarex.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class FileDirModule extends SimpleModule {

    public FileDirModule(Path dir) {
        super("FileDirModule");

        addSerializer(
                Path.class,
                new JsonSerializer<>() {
                    @Override
                    public void serialize(Path value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                        if (value == null) {
                            gen.writeNull();
                            return;
                        }

                        // Only the file name is kept, so two paths with the same name overwrite
                        // one copy.
                        Path target = dir.resolve(value.getFileName());

                        Files.copy(value, target, StandardCopyOption.REPLACE_EXISTING);
                        gen.writeString(dir.relativize(target).toString());
                    }
                });

        addDeserializer(
                Path.class,
                new JsonDeserializer<>() {

                    @Override
                    public Path deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
                        String relativePath = p.getValueAsString();

                        // Normalizing folds "..", so "../x" lands outside base and fails the
                        // check; "" and "." resolve to base itself and fail too.
                        Path base = dir.toAbsolutePath().normalize();
                        Path source = base.resolve(relativePath).normalize();
                        if (!source.startsWith(base) || source.equals(base)) {
                            throw new IOException("Path is not inside " + base + ": " + relativePath);
                        }

                        // dotIndex > 0 keeps dot files whole: "a.tar.gz" gives "a.tar" and ".gz",
                        // while ".cfg" gives ".cfg" and a null suffix, which Files.createTempFile
                        // turns into ".tmp".
                        int dotIndex = source.getFileName().toString().lastIndexOf('.');
                        String prefix = dotIndex > 0
                                ? source.getFileName().toString().substring(0, dotIndex)
                                : source.getFileName().toString();
                        String suffix = dotIndex > 0
                                ? source.getFileName().toString().substring(dotIndex)
                                : null;

                        // Each read makes a new copy, so callers never get the stored file itself.
                        Path tempFile = Files.createTempFile(dir, prefix, suffix);
                        Files.copy(source, tempFile, StandardCopyOption.REPLACE_EXISTING);

                        tempFile.toFile().deleteOnExit();

                        return tempFile;
                    }
                });
    }
}
