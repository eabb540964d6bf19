package feedback

import app.email.ChannelId

interface FeedbackContract {
    /**
     * onRequestError hands over the feedback e-mail to be sent from the user's mail app; onError
     * says that no mail app can send it.
     */
    interface View {
        fun showLoading()
        fun onRequestError(channelId: ChannelId)
        fun onError(channelId: ChannelId)
    }
}
