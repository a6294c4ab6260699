// Stand-in for the education site's server (its pages and the API of RetrofitService) and for its
// video stream server, neither of which can be had here. One small HTTP server on this machine,
// with state in memory (registered devices, lecture progress) and a catalogue of lectures and QR
// codes in stubs/catalogue.json. The app reaches it through the system properties
// policeedu.server.url and policeedu.stream.url, which serverUrl() and streamUrl() give.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder

class EduServer(catalogueFile: File = File("stubs/catalogue.json")) {
    private val catalogue = JsonParser().parse(catalogueFile.readText()).asJsonObject
    private val lectures = catalogue.getAsJsonArray("lectures").map { it.asJsonObject }
    private val learner = catalogue.getAsJsonObject("learner")
    private lateinit var server: HttpServer

    /** USERID to the MAC addresses registered for it. */
    val devices = mutableMapOf<String, MutableSet<String>>()

    /** The stored progress, keyed by the five sequence numbers of a learner's lecture item. */
    val progress = mutableMapOf<List<String>, Map<String, Any?>>()

    fun start(port: Int = 0): EduServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                send(exchange, 500, e.toString(), "text/plain")
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    fun serverUrl() = "http://127.0.0.1:${server.address.port}/"

    fun streamUrl() = serverUrl() + "vod/_definist_/"

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        when {
            path == "DeviceCheckRequest.do" -> deviceCheck(exchange, JsonParser().parse(body).asJsonObject)
            path == "DeviceRequest.do" -> deviceRequest(exchange, JsonParser().parse(body).asJsonObject)
            path == "api/learning/progresslocation/detail.do" -> detail(exchange, form(body))
            path == "api/learning/progresslocation/update.do" -> update(exchange, form(body))
            path == "mypage/training/mobile/getQrCodeReader.do" -> qrCode(exchange, form(body))
            path == "loginForm.do" -> send(exchange, 200, loginPage(), "text/html")
            path == "remoteLearningDownload.do" -> send(exchange, 200, downloadPage(), "text/html")
            path.startsWith("vod/_definist_/") -> stream(exchange, path.removePrefix("vod/_definist_/"))
            else -> send(exchange, 404, "not found", "text/plain")
        }
    }

    private fun deviceCheck(exchange: HttpExchange, json: JsonObject) {
        val request = json.getAsJsonObject("request")
        val user = request.text("USERID")
        val mac = request.text("MAC")
        val registered = mac != null && devices[user]?.contains(mac) == true
        json(exchange, mapOf("response" to if (registered) 1 else 0, "mac_address" to mac, "userid" to user))
    }

    private fun deviceRequest(exchange: HttpExchange, json: JsonObject) {
        val request = json.getAsJsonObject("request")
        val missing = listOf("USERID", "MAC", "MDN").filter { request.text(it).isNullOrEmpty() }
        if (missing.isNotEmpty()) {
            json(exchange, mapOf("response" to 0, "exception" to "기기 정보가 없습니다: " + missing.joinToString()))
            return
        }
        val mac = request.text("MAC")!!
        if (devices.any { (user, macs) -> user != request.text("USERID") && mac in macs }) {
            json(exchange, mapOf("response" to 0, "exception" to "이미 다른 사용자가 등록한 기기입니다."))
            return
        }
        devices.getOrPut(request.text("USERID")!!) { mutableSetOf() }.add(mac)
        json(exchange, mapOf("response" to 1))
    }

    private fun detail(exchange: HttpExchange, form: Map<String, String>) {
        val key = KEYS.map { form[it].orEmpty() }
        if (key.any { it.isEmpty() }) {
            json(exchange, mapOf("resultCode" to RESULT_NO_REQ_DATA))
            return
        }
        val stored = progress[key] ?: mapOf(
            "location" to null, "progressMeasure" to "0", "completionStatus" to "incomplete", "attempt" to "0"
        )
        val detail = mapOf(
            "learnerId" to key[0], "courseActiveSeq" to key[1].toIntOrNull(), "organizationSeq" to key[2].toIntOrNull(),
            "itemSeq" to key[3].toIntOrNull(), "courseApplySeq" to key[4].toIntOrNull()
        ) + stored
        json(exchange, mapOf("resultCode" to RESULT_OK, "detail" to detail))
    }

    /** Stores what is sent; an attempt that is not newer than the stored one is refused. */
    private fun update(exchange: HttpExchange, form: Map<String, String>) {
        val key = KEYS.map { form[it].orEmpty() }
        val attempt = form["attempt"]?.toIntOrNull()
        val valid = key.none { it.isEmpty() } && !form["location"].isNullOrEmpty() && attempt != null &&
            form["progressMeasure"]?.toDoubleOrNull() != null && form["completionStatus"] in listOf("complete", "incomplete")
        val resultCode = when {
            !valid -> RESULT_PARAM_NOT_VALID
            attempt!! <= (progress[key]?.get("attempt") as String? ?: "0").toInt() -> RESULT_EQUAL_DATA
            else -> RESULT_OK
        }
        if (resultCode == RESULT_OK) {
            progress[key] = listOf("location", "progressMeasure", "completionStatus", "attempt").associateWith { form[it] }
        }
        json(exchange, mapOf("resultCode" to resultCode))
    }

    private fun qrCode(exchange: HttpExchange, form: Map<String, String>) {
        val code = catalogue.getAsJsonArray("qrCodes").map { it.asJsonObject }
            .firstOrNull { it.text("courseId") == form["courseId"] }
        if (code == null) {
            json(exchange, mapOf("success" to false, "code" to "404", "message" to "등록되지 않은 QR 코드입니다."))
        } else {
            val data = mapOf("filePath" to code.text("filePath"), "fileName" to code.text("fileName"))
            json(exchange, mapOf("success" to true, "code" to "200", "message" to "", "data" to data))
        }
    }

    /**
     * An HLS VOD stream of a catalogue file, one segment a second, at the addresses the app builds:
     * FILEPATH/mobile/low/mp4:NNN.mp4/... for a lecture, mp4:FILEPATH/mobile/low/NNN.mp4/... for a
     * QR code. The segments carry no media, so a player reaches the end without decoding anything.
     */
    private fun stream(exchange: HttpExchange, path: String) {
        val match = Regex("mp4:(.+)/mobile/low/(\\d+)\\.mp4/(.+)").matchEntire(path)
            ?: Regex("(.+)/mobile/low/mp4:(\\d+)\\.mp4/(.+)").matchEntire(path)
        val (filePath, fileName, file) = match?.destructured ?: return send(exchange, 404, "not found", "text/plain")
        val seconds = lectures.firstOrNull { it.text("filePath") == filePath }
            ?.getAsJsonArray("seconds")?.toList()?.getOrNull(fileName.toInt() - 1)?.asInt
            ?: return send(exchange, 404, "not found", "text/plain")
        val segment = Regex("seg(\\d+)\\.ts").matchEntire(file)?.groupValues?.get(1)?.toInt()
        when {
            file == "playlist.m3u8" -> send(
                exchange, 200,
                "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n" +
                    (0 until seconds).joinToString("") { "#EXTINF:1.0,\nseg$it.ts\n" } + "#EXT-X-ENDLIST\n",
                "application/vnd.apple.mpegurl"
            )
            segment != null && segment < seconds -> send(exchange, 200, emptySegment(), "video/mp2t")
            else -> send(exchange, 404, "not found", "text/plain")
        }
    }

    private fun loginPage(): String {
        val user = learner.text("userid")
        val links = lectures.joinToString("\n") { lecture ->
            val query = (listOf("title", "itemTitle", "filePath") + "fileCount" + "memberSeq" + KEYS.drop(1)).joinToString("&") {
                val value = when (it) {
                    "fileCount" -> lecture.getAsJsonArray("seconds").size().toString()
                    "memberSeq" -> learner.text("memberSeq")
                    else -> lecture.text(it)
                }
                it + "=" + URLEncoder.encode(value, "UTF-8")
            }
            "<li><a href=\"sendeventtoapp://playerInfo?$query\">${lecture.text("itemTitle")}</a></li>"
        }
        return "<html><body><h1>로그인</h1><p>$user</p>" +
            "<a href=\"sendeventtoapp://regist?userid=$user\">기기 등록</a><ul>\n$links\n</ul></body></html>"
    }

    private fun downloadPage() = "<html><body><h1>원격 학습 앱 설치</h1><ul>" +
        "<li><a href=\"market://details?id=com.axgate.vpn\">VPN</a></li>" +
        "<li><a href=\"market://details?id=com.axgate.otp\">OTP</a></li>" +
        "<li><a href=\"market://details?id=com.cloudboda.remote\">원격 데스크톱</a></li></ul></body></html>"

    private fun json(exchange: HttpExchange, body: Map<String, Any?>) =
        send(exchange, 200, Gson().toJson(body), "application/json; charset=utf-8")

    private fun send(exchange: HttpExchange, code: Int, body: Any, type: String) {
        val bytes = if (body is ByteArray) body else body.toString().toByteArray()
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun form(body: String) = body.split("&").filter { "=" in it }.associate {
        val (name, value) = it.split("=", limit = 2)
        URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }

    private fun JsonObject.text(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString

    companion object {
        val KEYS = listOf("memberSeq", "courseActiveSeq", "organizationSeq", "itemSeq", "courseApplySeq")

        // The result codes of the app's GlobalApp.
        const val RESULT_OK = 0
        const val RESULT_NO_REQ_DATA = 3000
        const val RESULT_EQUAL_DATA = 4000
        const val RESULT_PARAM_NOT_VALID = 6000

        /** A 2-packet MPEG-TS segment: a PAT and a PMT of one program with no elementary streams. */
        fun emptySegment(): ByteArray {
            val pat = intArrayOf(0x00, 0xB0, 0x0D, 0x00, 0x01, 0xC1, 0x00, 0x00, 0x00, 0x01, 0xF0, 0x00)
            val pmt = intArrayOf(0x02, 0xB0, 0x0D, 0x00, 0x01, 0xC1, 0x00, 0x00, 0xFF, 0xFF, 0xF0, 0x00)
            return packet(0x0000, pat) + packet(0x1000, pmt)
        }

        private fun packet(pid: Int, section: IntArray): ByteArray {
            val bytes = ByteArray(188) { 0xFF.toByte() }
            val head = intArrayOf(0x47, 0x40 or (pid shr 8), pid and 0xFF, 0x10, 0x00) + section
            head.forEachIndexed { i, b -> bytes[i] = b.toByte() }
            val crc = crc32Mpeg(bytes, 5, section.size)
            for (i in 0 until 4) bytes[5 + section.size + i] = (crc shr (24 - 8 * i)).toByte()
            return bytes
        }

        /** CRC-32/MPEG-2 (polynomial 0x04C11DB7, not reflected, no final xor) that PSI sections end with. */
        private fun crc32Mpeg(bytes: ByteArray, from: Int, length: Int): Int {
            var crc = -1
            for (i in from until from + length) {
                crc = crc xor (bytes[i].toInt() and 0xFF shl 24)
                repeat(8) { crc = if (crc < 0) (crc shl 1) xor 0x04C11DB7 else crc shl 1 }
            }
            return crc
        }
    }
}

/** Starts the stand-in on the port given (8080 if none) and prints the settings that point the app at it. */
fun main(args: Array<String>) {
    val server = EduServer().start(args.firstOrNull()?.toInt() ?: 8080)
    println("-Dpoliceedu.server.url=${server.serverUrl()} -Dpoliceedu.stream.url=${server.streamUrl()}")
}
