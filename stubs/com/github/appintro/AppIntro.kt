// Stand-in for the AppIntro library's AppIntro (com.github.appintro): the added slides are shown one
// at a time in a container made in code, with Skip (Back in wizard mode), Next and Done buttons
// made in code and found by their tags "skip", "back", "next" and "done".
package com.github.appintro

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

abstract class AppIntro : AppCompatActivity() {

    private val slides = mutableListOf<Fragment>()
    private var currentIndex = 0
    private var wizard = false

    private lateinit var container: FrameLayout
    private lateinit var skipButton: Button
    private lateinit var backButton: Button
    private lateinit var nextButton: Button
    private lateinit var doneButton: Button

    private val currentSlide: Fragment?
        get() = slides.getOrNull(currentIndex)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = FrameLayout(this)
        container.id = View.generateViewId()
        skipButton = makeButton("skip") { onSkipPressed(currentSlide) }
        backButton = makeButton("back") { showSlide(currentIndex - 1) }
        nextButton = makeButton("next") { goToNextSlide() }
        doneButton = makeButton("done") { onDonePressed(currentSlide) }
        val buttons = LinearLayout(this)
        buttons.addView(skipButton)
        buttons.addView(backButton)
        buttons.addView(nextButton)
        buttons.addView(doneButton)
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        root.addView(buttons)
        setContentView(root)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        updateButtons()
        // As in AppIntro, the first slide is reported once the intro is up.
        Handler(Looper.getMainLooper()).post { onSlideChanged(null, currentSlide) }
    }

    /**
     * In wizard mode Back replaces Skip.
     */
    protected fun setWizardMode(wizardMode: Boolean) {
        wizard = wizardMode
    }

    /**
     * All slides stay added, as AppIntro keeps them all in wizard mode; only the current one is
     * shown.
     */
    protected fun addSlide(fragment: Fragment) {
        slides.add(fragment)
        val transaction = supportFragmentManager.beginTransaction().add(container.id, fragment)
        if (slides.size > 1) {
            transaction.hide(fragment)
        }
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * Does nothing on the last slide.
     */
    protected fun goToNextSlide() {
        if (currentIndex < slides.size - 1) {
            showSlide(currentIndex + 1)
        }
    }

    override fun onBackPressed() {
        if (currentIndex > 0) {
            showSlide(currentIndex - 1)
        } else {
            super.onBackPressed()
        }
    }

    protected open fun onSkipPressed(currentFragment: Fragment?) {
    }

    protected open fun onDonePressed(currentFragment: Fragment?) {
    }

    protected open fun onSlideChanged(oldFragment: Fragment?, newFragment: Fragment?) {
    }

    private fun showSlide(index: Int) {
        val oldSlide = slides[currentIndex]
        val newSlide = slides[index]
        supportFragmentManager.beginTransaction().hide(oldSlide).show(newSlide).commitNowAllowingStateLoss()
        currentIndex = index
        updateButtons()
        onSlideChanged(oldSlide, newSlide)
    }

    private fun updateButtons() {
        val first = currentIndex == 0
        val last = currentIndex >= slides.size - 1
        skipButton.visibility = if (!wizard && !last) View.VISIBLE else View.GONE
        backButton.visibility = if (wizard && !first) View.VISIBLE else View.GONE
        nextButton.visibility = if (!last) View.VISIBLE else View.GONE
        doneButton.visibility = if (last) View.VISIBLE else View.GONE
    }

    private fun makeButton(tag: String, onClick: () -> Unit): Button {
        val button = Button(this)
        button.tag = tag
        button.text = tag.uppercase()
        button.setOnClickListener { onClick() }
        return button
    }
}
