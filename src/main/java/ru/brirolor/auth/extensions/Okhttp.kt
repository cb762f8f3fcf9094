package ru.brirolor.auth.extensions

import okhttp3.ResponseBody
import okio.Buffer

internal fun ResponseBody.copy(byteCount: Long = Long.MAX_VALUE): ResponseBody {
    val source = source()
    source.request(byteCount)
    // Cloning keeps the original body's bytes unconsumed, so it stays readable after copying.
    var buffer = source.buffer().clone()
    // Количество байт в буфере может оказаться больше ограничения,
    // поэтому обрезаем его.
    if (buffer.size > byteCount) {
        val trimmedBuffer = Buffer()
        trimmedBuffer.write(buffer, byteCount)
        buffer.clear()
        buffer = trimmedBuffer
    }
    return ResponseBody.create(contentType(), buffer.size, buffer)
}
