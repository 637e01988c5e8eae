// Stand-in for the AppIntro library's AppIntroFragment: a slide with a title, an image and a
// description, built in code. Zero colours and drawables are left unset; the fonts are not applied.
package com.github.appintro

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * Extends Fragment directly, while the library's AppIntroFragment extends the library's
 * AppIntroBaseFragment, so nothing from that base class exists here.
 */
class AppIntroFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = requireArguments()
        val context = requireContext()
        val title = TextView(context)
        title.text = args.getCharSequence(ARG_TITLE)
        val image = ImageView(context)
        val description = TextView(context)
        description.text = args.getCharSequence(ARG_DESC)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.addView(title)
        layout.addView(image)
        layout.addView(description)
        if (args.getInt(ARG_DRAWABLE) != 0) {
            image.setImageResource(args.getInt(ARG_DRAWABLE))
        }
        if (args.getInt(ARG_TITLE_COLOR) != 0) {
            title.setTextColor(args.getInt(ARG_TITLE_COLOR))
        }
        if (args.getInt(ARG_DESC_COLOR) != 0) {
            description.setTextColor(args.getInt(ARG_DESC_COLOR))
        }
        if (args.getInt(ARG_BG_DRAWABLE) != 0) {
            layout.setBackgroundResource(args.getInt(ARG_BG_DRAWABLE))
        } else if (args.getInt(ARG_BG_COLOR) != 0) {
            layout.setBackgroundColor(args.getInt(ARG_BG_COLOR))
        }
        return layout
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DESC = "desc"
        private const val ARG_DRAWABLE = "drawable"
        private const val ARG_BG_COLOR = "bg_color"
        private const val ARG_TITLE_COLOR = "title_color"
        private const val ARG_DESC_COLOR = "desc_color"
        private const val ARG_BG_DRAWABLE = "bg_drawable"

        @JvmStatic
        fun newInstance(
            title: CharSequence?,
            description: CharSequence?,
            imageDrawable: Int,
            backgroundColor: Int,
            titleColor: Int,
            descriptionColor: Int,
            titleTypefaceFontRes: Int,
            descriptionTypefaceFontRes: Int,
            backgroundDrawable: Int
        ): AppIntroFragment {
            val fragment = AppIntroFragment()
            val args = Bundle()
            args.putCharSequence(ARG_TITLE, title)
            args.putCharSequence(ARG_DESC, description)
            args.putInt(ARG_DRAWABLE, imageDrawable)
            args.putInt(ARG_BG_COLOR, backgroundColor)
            args.putInt(ARG_TITLE_COLOR, titleColor)
            args.putInt(ARG_DESC_COLOR, descriptionColor)
            args.putInt(ARG_BG_DRAWABLE, backgroundDrawable)
            fragment.arguments = args
            return fragment
        }
    }
}
