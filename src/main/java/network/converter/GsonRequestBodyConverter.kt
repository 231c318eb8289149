package network.converter

import buffer.Buffer
import buffer.BufferOutputStream

import http.Converter
import http.RequestBody

import com.google.gson.Gson
import com.google.gson.TypeAdapter

import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets

import parser.QueryParser

/**
 * Converter which uses GSON to serialize values into JSON HTTP bodies.
 */
class GsonRequestBodyConverter(
    val gson: Gson,
    val adapter: TypeAdapter<Any>
) : Converter {

    override fun convert(value: Any): RequestBody? {
        val buffer = Buffer()
        val writer = OutputStreamWriter(BufferOutputStream(buffer), StandardCharsets.UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes the writer's encoded bytes into the buffer; reading before this could
        // yield an empty or truncated body.
        jsonWriter.close()
        // Reads the whole buffer, whose UTF-8 bytes match the charset declared in JSON_MEDIA_TYPE.
        return RequestBody(buffer.readByteString(buffer.size), JSON_MEDIA_TYPE, 1)
    }

    companion object {
        /**
         * Parsed once and shared by every converter instance.
         */
        val JSON_MEDIA_TYPE = QueryParser.toMediaType("application/json; charset=UTF-8")
    }
}
