package com.github.jalsano.heartbeat

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import java.time.OffsetDateTime

/**
 * A row of rounded bars, one per [MonitorCheckBucket] in ascending bucketTs order, colored
 * through `bucketHealth`/`bucketHealthColor` (ok/warn/err), each spanning the full height.
 */
class UptimeSparklineView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

  private var bars: List<BucketHealth> = emptyList()
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
  private val rect = RectF()
  /**
   * Gap and radius are given in dp and scaled to pixels by screen density.
   */
  private val gapPx = 1f * resources.displayMetrics.density
  private val radiusPx = 2f * resources.displayMetrics.density

  /**
   * Replaces the bars, sorted ascending by bucketTs regardless of the caller's order; a
   * timestamp that can't be parsed sorts last.
   */
  fun setBuckets(buckets: List<MonitorCheckBucket>) {
    // sortedWith is stable, so buckets with equal or unparseable timestamps keep the caller's
    // relative order.
    val sorted = buckets.sortedWith(compareBy { parseMillis(it.bucketTs) })
    bars = sorted.map { bucketHealth(it) }
    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val n = bars.size
    // With no bars, nothing is drawn and barWidth never divides by zero.
    if (n == 0) return
    val w = width.toFloat()
    val h = height.toFloat()
    // For example, 100 px width, 1 px gap and 10 bars gives (100 − 9) / 10 = 9.1 px each. With too
    // many bars the 1 px floor makes the row run past the right edge.
    val barWidth = ((w - gapPx * (n - 1)) / n).coerceAtLeast(1f)
    var x = 0f
    for (health in bars) {
      paint.color = ContextCompat.getColor(context, bucketHealthColor(health))
      rect.set(x, 0f, x + barWidth, h)
      canvas.drawRoundRect(rect, radiusPx, radiusPx, paint)
      x += barWidth + gapPx
    }
  }

  /**
   * Never-throws ISO-8601 timestamp parse: a missing or unparseable value yields
   * [Long.MAX_VALUE] so it sorts last.
   */
  private fun parseMillis(iso: String?): Long {
    if (iso == null) return Long.MAX_VALUE
    // OffsetDateTime requires an offset, so a timestamp without one also sorts last.
    return runCatching { OffsetDateTime.parse(iso).toInstant().toEpochMilli() }.getOrDefault(Long.MAX_VALUE)
  }
}
