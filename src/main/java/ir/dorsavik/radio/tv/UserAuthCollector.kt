/*
 * Mirrors the signed-in user onto MainActivity's account views. A non-null user switches to the
 * authenticated layout with a name and avatar, and null switches back to the guest layout. Each
 * emission rewrites every affected view, so the latest value alone decides the screen. Nothing
 * here changes threads, so collection must run where views may be touched.
 */
package ir.dorsavik.radio.tv

import android.view.View

import ir.dorsavik.radio.tv.data.ApiClient
import ir.dorsavik.radio.tv.data.models.User
import ir.dorsavik.radio.tv.ui.TvTextUtils

import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

import kotlinx.coroutines.flow.FlowCollector

internal class UserAuthCollector(
    private val activity: MainActivity,
) : FlowCollector<User?> {
    override suspend fun emit(user: User?): Unit = with(activity) {
            if (user != null) {
                // Falls back from displayName to username to a fixed label, and only then
                // sanitizes the result for display.
                val displayName =
                    user.displayName ?: user.username ?: "کاربر برنامه"
                binding.tvUserName.text = TvTextUtils.sanitizeForTv(displayName)
                binding.btnAuthAction.text = "خروج از حساب"
                binding.cardGuestPromo.visibility = View.GONE
                binding.layoutAuthedContent.visibility = View.VISIBLE

                // Dynamic avatar loading via Coil on TV
                val absAvatarUrl = ApiClient.absolute(user.avatarUrl)
                val imgReq = ImageRequest.Builder(binding.ivUserAvatar.context)
                    .data(absAvatarUrl)
                    .target(binding.ivUserAvatar)
                    .crossfade(true)
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .transformations(RoundedCornersTransformation(18f))
                    .build()
                // The load is queued, not awaited; ic_user shows while it loads and if it fails.
                Coil.imageLoader(binding.ivUserAvatar.context).enqueue(imgReq)
            } else {
                binding.tvUserName.text = "کاربر مهمان"
                binding.btnAuthAction.text = "ورود به حساب"
                binding.cardGuestPromo.visibility = View.VISIBLE
                binding.layoutAuthedContent.visibility = View.GONE
                // Replaces any previously shown avatar with the default icon.
                binding.ivUserAvatar.setImageResource(R.drawable.ic_user)
            }
        }
}
