/*
 * Handles clicks on the details screen's action button, choosing the action from the button's
 * current label. Download checks storage permissions and either requests them or opens the files
 * dialog. Unpack and install reset and show progress, then schedule their step on DetailsFragment.
 * Play shares the selected downloaded file through a FileProvider URI with one external app
 * package.
 */
package app.details

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.View.OnClickListener
import android.webkit.MimeTypeMap
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.catalog.ModCatalog
import bwd.cities.maps.R
import com.google.android.material.button.MaterialButton
import dev.teldelix.mation.view.details.DetailsFragment
import androidx.navigation.fragment.NavHostFragment
import java.io.File

class DetailsActionListener(val fragment: DetailsFragment) : OnClickListener{
    override fun onClick(view: View?) {
        // The cast throws for any view that is not a MaterialButton, and a label that matches no
        // string resource does nothing.
        val button = view as MaterialButton
        val action = button.text
        if(action == fragment.getString(R.string.download)){
            val hasReadPermission: Int = ContextCompat.checkSelfPermission(
                fragment.requireActivity(),
                READ_EXTERNAL_STORAGE
            )
            val hasWritePermission: Int = ContextCompat.checkSelfPermission(
                fragment.requireActivity(),
                WRITE_EXTERNAL_STORAGE
            )
            // Permissions are requested only when neither is granted, and if either one is granted
            // the files dialog opens. Both requests use request code 1.
            if (hasReadPermission != PackageManager.PERMISSION_GRANTED && hasWritePermission != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(fragment.requireActivity(), arrayOf(READ_EXTERNAL_STORAGE), 1)
                ActivityCompat.requestPermissions(fragment.requireActivity(), arrayOf(WRITE_EXTERNAL_STORAGE), 1)
            }else{
                NavHostFragment.findNavController(fragment).navigate(R.id.action_detailsFragment_to_filesDialog)
            }

        }else if (action == fragment.getString(R.string.unpack)){
            fragment.setProgress(0)
            fragment.showProgress()
            DetailsFragment.scheduleUnpackStep(fragment)
        }else if (action == fragment.getString(R.string.install)){
            fragment.setProgress(0)
            fragment.showProgress()
            DetailsFragment.scheduleInstallStep(fragment)
        }else if(action == fragment.getString(R.string.play)){
            // Clearing this flag lets DownloadObserver start a new download later.
            ModCatalog.loading = false
            val intent = Intent(Intent.ACTION_VIEW)
            // The authority must match a declared FileProvider. selectedFile!! throws when nothing
            // is selected, and the file is found by its title under lastDownloadFilesPath.
            val uri: Uri = FileProvider.getUriForFile(fragment.requireContext(), "bwd.cities.maps.provider", File(fragment.lastDownloadFilesPath, ModCatalog.selectedFile!!.title))
            intent.type = ".mcpack"
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // The MIME type is looked up from the URI's extension, with text/plain when none is
            // known.
            val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())) ?: "text/plain"
            intent.setDataAndType(uri, type)
            intent.setPackage("com.mojang.minecraftpe")
            fragment.requireContext().startActivity(Intent.createChooser(intent, "Open with"))
        }
    }
}
