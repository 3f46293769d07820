/*
 * Unit checks of the message helpers, with Robolectric supplying a context for string resources.
 * Extras builds a message body from its text plus downtime and reason extras, formats downtime,
 * decides on markdown, takes a screenshot key and parses an ask request; AskForm validates answers
 * and builds the answer JSON. Extras arrive as plain maps, so numbers may be Double or Int and
 * both are accepted.
 */
package com.github.jalsano.messages

import com.github.jalsano.client.model.Message
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MessageRulesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun bodyAndDowntime() {
        // Downtime as a Double, as parsed JSON gives it; the blank fail_reason adds no reason
        // part.
        val extras = mapOf("downtime_sec" to 59.0, "fail_reason" to "")
        assertEquals("text\n\nDowntime: 59s", Extras.interpolateBody(context, Message(message = "text", extras = extras)))
        // Zero downtime and no message text give an empty body.
        assertEquals("", Extras.interpolateBody(context, Message(extras = mapOf("downtime_sec" to 0))))
        assertEquals("plain", Extras.interpolateBody(context, Message(message = "plain")))
        // Negative seconds clamp to "0s"; at most two units show and a zero second unit is
        // dropped: 120 is "2m", 4399 is 1h 13m 19s shown as "1h 13m", 90000 is "1d 1h", and 172800
        // is exactly "2d".
        assertEquals("0s", Extras.formatDowntime(context, -5))
        assertEquals("2m", Extras.formatDowntime(context, 120))
        assertEquals("1h 13m", Extras.formatDowntime(context, 4399))
        assertEquals("1d 1h", Extras.formatDowntime(context, 90_000))
        assertEquals("2d", Extras.formatDowntime(context, 172_800))
    }

    @Test
    fun markdownAndScreenshotKey() {
        // Without a display extra, markdown is the default.
        assertTrue(Extras.useMarkdown(Message()))
        assertFalse(Extras.useMarkdown(mapOf("client::display" to mapOf("contentType" to "text/plain"))))
        assertTrue(Extras.useMarkdown(mapOf("client::display" to mapOf("contentType" to "text/markdown"))))
        assertEquals("browser-shots/login-page/12/3.jpg",
            Extras.screenshotKey(mapOf("jalsano::screenshot" to "browser-shots/login-page/12/3.jpg")))
        // A key whose path has upper-case letters gives null.
        assertNull(Extras.screenshotKey(mapOf("jalsano::screenshot" to "browser-shots/Login/12/3.jpg")))
    }

    @Test
    fun askParsingValidationAndAnswer() {
        // Options without an id and fields without a name are dropped; the kept option's label
        // falls back to its id, and a field with no type becomes a text field.
        val ask = Extras.parseAsk(Message(extras = mapOf("jalsano::ask" to mapOf(
            "askQuestionId" to 7.0, "allowMulti" to true,
            "options" to listOf(mapOf("id" to "y", "default" to true), mapOf("label" to "no id")),
            "fields" to listOf(
                mapOf("name" to "count", "type" to "number", "required" to true),
                mapOf("name" to "ok", "type" to "bool"),
                mapOf("label" to "nameless"),
                mapOf("name" to "note"),
            ),
        ))))!!
        // 7.0 from the map becomes the Long 7; askType and status fall back to "open" and
        // "pending".
        assertEquals(7L, ask.askQuestionId)
        assertEquals("open", ask.askType)
        assertEquals("pending", ask.status)
        assertEquals(listOf(AskOption("y", "y", true)), ask.options)
        assertTrue(ask.allowMulti)
        assertEquals(listOf("count", "ok", "note"), ask.fields.map { it.name })
        assertEquals(AskFormField.TYPE_TEXT, ask.fields[2].type)
        // A message without the ask extra gives null.
        assertNull(Extras.parseAsk(Message(extras = mapOf("other" to 1))))

        // A blank value counts as missing for a required field.
        assertEquals(mapOf("count" to AskFormError.REQUIRED), AskForm.validate(ask.fields, mapOf("count" to " ")))
        assertEquals(mapOf("count" to AskFormError.NOT_A_NUMBER), AskForm.validate(ask.fields, mapOf("count" to "x")))
        // "1e999" overflows to infinity, so it is rejected as not a number.
        assertEquals(mapOf("count" to AskFormError.NOT_A_NUMBER), AskForm.validate(ask.fields, mapOf("count" to "1e999")))
        // Surrounding spaces are trimmed before the number is parsed.
        assertEquals(emptyMap<String, AskFormError>(), AskForm.validate(ask.fields, mapOf("count" to " 12 ")))
        // The empty note is left out, and 12 is written without a decimal part.
        assertEquals("""{"count":12,"ok":false}""", AskForm.buildAnswerJson(ask.fields, mapOf("count" to " 12 ", "ok" to "TRUE", "note" to "")))
        // A fractional value stays a Double in the JSON.
        assertEquals(1.5, JSONObject(AskForm.buildAnswerJson(ask.fields, mapOf("count" to "1.5"))).get("count"))
    }
}
