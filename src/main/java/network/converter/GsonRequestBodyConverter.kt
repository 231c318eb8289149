/*
 * Serializes any value to a JSON request body: the given TypeAdapter writes it through a Gson
 * JsonWriter into an in-memory Okio buffer as UTF-8, and the buffered bytes become a body tagged
 * with the shared JSON media type.
 */
package network.converter

import okio.Buffer

import retrofit2.Converter
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import com.google.gson.Gson
import com.google.gson.TypeAdapter

import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets

import okhttp3.MediaType.Companion.toMediaType

/**
 * Converter which uses GSON to serialize values into JSON HTTP bodies.
 */
class GsonRequestBodyConverter(
    val gson: Gson,
    val adapter: TypeAdapter<Any>
) : Converter<Any, RequestBody> {

    override fun convert(value: Any): RequestBody? {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes the writer's pending characters into the buffer, so reading the buffer
        // before this could miss them.
        jsonWriter.close()
        return buffer.readByteString(buffer.size).toRequestBody(JSON_MEDIA_TYPE)
    }

    companion object {
        val JSON_MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()
    }
}
